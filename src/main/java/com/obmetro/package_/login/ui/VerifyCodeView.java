/*
 * Draws a phone-login page for entering a verification code: a title with a back button, two
 * divider lines, phone and code inputs, a submit button, and a centered agreement row of checkbox,
 * read-agree text and protocol link. initViews builds everything from the constructor. onMeasure
 * measures every child and forces the page to pageWidth by pageHeight. onLayout stacks the
 * children from the title down, placing each from the bottom of the view laid out just before it,
 * so the order of those calls matters.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

/**
 * Description 手机登录id验证码视图
 */
public class VerifyCodeView extends BaseViewGroup {
    /**
     * 页面宽度
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * 页面高度
     */
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * 内容宽度
     */
    public final int contentWidth = pageWidth - dpToPx(30);
    /**
     * 标题
     */
    public final TextView titleText = new TextView(getContext());
    /**
     * 返回按钮
     */
    public final ImageButton backButton = new ImageButton(getContext());
    /**
     * 手机号输入框
     */
    public final EditText phoneInput = new EditText(getContext());
    /**
     * 验证码输入框
     */
    public final EditText codeInput = new EditText(getContext());
    /**
     * 登录 按钮
     */
    public final Button submitButton = new Button(getContext());
    /**
     * 已阅读并同意 多选框
     */
    public CheckBox agreeCheckbox = null;
    /**
     * 已阅读并同意 文本框
     */
    public TextView readAgreeText = null;
    /**
     * 《协议》文本框
     */
    public TextView protocolText = null;
    /**
     * 分割线
     */
    public final View topDivider = new View(getContext());
    /**
     * 分割线
     */
    public final View bottomDivider = new View(getContext());

    public VerifyCodeView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        /*标题*/
        setupTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        /*返回按钮*/
        setupImageButton(backButton, "bok_xml_selector_back_base_color");
        /*分割线*/
        addDividers();
        /*手机号输入*/
        setupEditText(phoneInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        /*验证码输入*/
        setupEditText(codeInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        // Set after setupEditText, so the numeric type is the one left in place on the code input.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        /*登录 按钮*/
        setupButton(submitButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        /*已阅读并同意*/
        agreeCheckbox = getCheckbox();
        // The three agreement fields are null until these assignments, and onMeasure and onLayout
        // use them without checks, so initViews must run before the first measure pass.
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        /*标题*/
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // Centers the back button on the title row's height; because the title's top is 0, its
        // measured height alone fixes the row.
        layoutAt(backButton, dpToPx(15), titleText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // (pageWidth - contentWidth) / 2 equals dpToPx(15), so the inputs and button, all
        // contentWidth wide, sit centered.
        layoutAt(phoneInput, ((pageWidth - contentWidth) / 2), bottomDivider.getBottom() + dpToPx(10));
        layoutAt(codeInput, ((pageWidth - contentWidth) / 2), phoneInput.getBottom() + dpToPx(10));
        layoutAt(submitButton, ((pageWidth - contentWidth) / 2), codeInput.getBottom() + dpToPx(15));
        /*已阅读并同意*/
        layoutAt(agreeCheckbox, pageWidth / 2 - (agreeCheckbox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth()) / 2, submitButton.getBottom() + dpToPx(5));
        // The checkbox left edge, set just above, subtracts half the row's total width from the
        // page middle: widths 20, 80 and 60 on a 300px page start it at 150 - 80 = 70. This text
        // is centered vertically on the checkbox, and the protocol link shares its top.
        layoutAt(readAgreeText, agreeCheckbox.getRight(), agreeCheckbox.getBottom() - agreeCheckbox.getMeasuredHeight() / 2 - readAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(phoneInput);
        measureChild(codeInput);
        measureChild(submitButton);
        measureChild(agreeCheckbox);
        measureChild(readAgreeText);
        measureChild(protocolText);
        // Overrides the size super.onMeasure set with the fixed page dimensions.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    /**
     * Description 添加分割线
     */
    public final void addDividers() {
        //分割线
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        // The short 80dp top line sits under the title, and the full contentWidth line sits
        // directly beneath it; both are drawn in baseColor.
        topDivider.setBackgroundColor(baseColor);
        addView(topDivider);
        //分割线
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(baseColor);
        addView(bottomDivider);
    }
}
