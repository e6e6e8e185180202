/*
 * Lays out a phone-login page: a logo, a phone number input, a send-code button, an account-login
 * label, a hidden visitor-login label, and a centered row made of the agreement checkbox and its
 * texts. The constructor calls initViews once to configure the children. onMeasure measures all of
 * them and fixes the page to pageWidth by pageHeight. onLayout stacks them downward from the logo,
 * placing each row from the bottom of the one above.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

/**
 * Description 自定义 Logo手机登录 上层视图
 */
public class LogoPhoneView extends BaseViewGroup {
    /**
     * 页面宽度
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * 页面高度
     */
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * logo图片
     */
    public final ImageView logoImage = new ImageView(getContext());
    /**
     * 手机号输入
     */
    public final EditText phoneInput = new EditText(getContext());
    /**
     * 发送验证码 按钮
     */
    public final Button sendCodeButton = new Button(getContext());
    /**
     * 帐号登录 标签
     */
    public final TextView accountLoginText = new TextView(getContext());
    /**
     * 游客登录 标签
     */
    public final TextView visitorLoginText = new TextView(getContext());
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
     * 《隐私政策》文本框
     */
    public TextView privacyPolicyText = null;
    /**
     * 内容宽度
     */
    public final int contentWidth = pageWidth - dpToPx(30);

    public LogoPhoneView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Description 初始化视图部件
     */
    public final void initViews() {
        /*logo图片*/
        addLogo();
        /*手机号输入*/
        setupInput(phoneInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        /*发送验证码按钮*/
        setupButton(sendCodeButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        /*帐号登录 游客登陆*/
        setupLabel(accountLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        setupLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden from the start, yet onMeasure and onLayout still process it like the other
        // children.
        visitorLoginText.setVisibility(GONE);
        /*已阅读并同意 协议 隐私政策*/
        agreeCheckbox = getCheckbox();
        // The four agreement fields start as null and are only filled here, so onMeasure and
        // onLayout, which use them directly, depend on initViews having run in the constructor.
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
        privacyPolicyText = getPrivacyPolicyTextView();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(logoImage, pageWidth / 2 - logoImage.getMeasuredWidth() / 2, dpToPx(18));
        // (pageWidth - contentWidth) / 2 is dpToPx(15), the same side margin the input and button
        // get from being contentWidth wide.
        layoutAt(phoneInput, (pageWidth - contentWidth) / 2, logoImage.getBottom() + dpToPx(10));
        layoutAt(sendCodeButton, ((pageWidth - contentWidth) / 2), phoneInput.getBottom() + dpToPx(10));
        layoutAt(accountLoginText, ((pageWidth - accountLoginText.getMeasuredWidth()) / 2), sendCodeButton.getBottom() + dpToPx(10));
        layoutAligned(visitorLoginText, dpToPx(15), accountLoginText.getTop(), true);
        /*已阅读并同意*/
        layoutAt(agreeCheckbox, pageWidth / 2 - (agreeCheckbox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyPolicyText.getMeasuredWidth()) / 2, accountLoginText.getBottom() + dpToPx(10));
        // The checkbox left edge, set just above, centers the whole four-part row: with pageWidth
        // 300 and widths 20, 80, 60 and 70, the row starts at 150 - 115 = 35. This text is
        // centered vertically on the checkbox, because the checkbox bottom minus half its height
        // is its middle. The two link texts then reuse this top and follow from left to right.
        layoutAt(readAgreeText, agreeCheckbox.getRight(), agreeCheckbox.getBottom() - agreeCheckbox.getMeasuredHeight() / 2 - readAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(logoImage);
        measureChild(phoneInput);
        measureChild(sendCodeButton);
        measureChild(accountLoginText);
        measureChild(visitorLoginText);
        measureChild(agreeCheckbox);
        measureChild(readAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        // The fixed size from the dimension resources overrides what super.onMeasure set.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    /**
     * 添加logo图片
     */
    public final void addLogo() {
        logoImage.setLayoutParams(new MarginParams(dpToPx(155), dpToPx(30)));
        logoImage.setImageDrawable(loadDrawable("bok_png_cp_logo"));
        addView(logoImage);
    }
}
