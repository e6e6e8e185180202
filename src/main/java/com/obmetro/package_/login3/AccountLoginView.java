/*
 * Shows an account-switch page: a title, two divider lines, a blank boxed text, a login button, a
 * phone-login label, a hidden visitor-login label, and a centered agreement row with a checkbox,
 * read-agree text and two link texts. It uses BaseFormLayout's dp, colorBase and add helpers. The
 * constructor calls initViews to add every child; onMeasure measures them and then fixes the page
 * to pageWidth by pageHeight. onLayout stacks the children top to bottom, placing each from the
 * bottom edge of the one above.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

/**
 * Description 帐号登录页面
 */
public class AccountLoginView extends BaseFormLayout {
    /**
     * 页面宽度
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * 页面高度
     */
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * 切换帐号 标题
     */
    public final TextView accountSwitchText = new TextView(getContext());
    /**
     * 空白文本框
     */
    public final TextView emptyHint = new TextView(getContext());
    /**
     * 登录 按钮
     */
    public final Button loginButton = new Button(getContext());
    /**
     * 手机登录 标签
     */
    public final TextView phoneLoginText = new TextView(getContext());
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
     * 分割线
     */
    public final View topDivider = new View(getContext());
    /**
     * 分割线
     */
    public final View bottomDivider = new View(getContext());
    /**
     * 内容宽度
     */
    public final int contentWidth = pageWidth - dp(30);

    public AccountLoginView(Context context) {
        super(context);
        // Runs after every field initializer, including contentWidth, which relies on pageWidth
        // being declared before it.
        initViews();
    }

    @Override
    public void setupViews() {
        // Only the page background is set here; the child views are added by initViews from the
        // constructor.
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    public final void initViews() {
        addTitle(accountSwitchText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_switch"));
        /*分割线*/
        addDividers();
        /*空白文本框*/
        addBoxedText(emptyHint, contentWidth, "");
        /*登录 按钮*/
        addButton(loginButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        /*手机登录 游客登陆*/
        addLabel(phoneLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden from the start, but still measured and passed to layoutAligned below like the
        // other children.
        visitorLoginText.setVisibility(View.GONE);
        /*已阅读并同意*/
        agreeCheckbox = getCheckbox();
        // The four agreement fields are null until they are filled here; onMeasure and onLayout
        // dereference them, so this must run before the first measure.
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
        privacyPolicyText = getPrivacyPolicyTextView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        /*帐号登录*/
        layoutAt(accountSwitchText, pageWidth / 2 - accountSwitchText.getMeasuredWidth() / 2, 0);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, accountSwitchText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // (pageWidth - contentWidth) / 2 is dp(15), which centers the blank text and the login
        // button, both contentWidth wide.
        layoutAt(emptyHint, ((pageWidth - contentWidth) / 2), bottomDivider.getBottom() + dp(10));
        layoutAt(loginButton, ((pageWidth - contentWidth) / 2), emptyHint.getBottom() + dp(10));
        layoutAt(phoneLoginText, ((pageWidth - phoneLoginText.getMeasuredWidth()) / 2), loginButton.getBottom() + dp(10));
        layoutAligned(visitorLoginText, dp(15), phoneLoginText.getTop(), true);
        /*已阅读并同意*/
        layoutAt(agreeCheckbox, pageWidth / 2 - (agreeCheckbox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyPolicyText.getMeasuredWidth()) / 2, phoneLoginText.getBottom() + dp(10));
        // The checkbox left edge, set above, centers the four-part row: widths 20, 80, 60 and 70
        // on a 300px page give 150 - 115 = 35. This text is centered vertically on the checkbox's
        // middle, and both link texts reuse its top, each starting at the right edge of the one
        // before it.
        layoutAt(readAgreeText, agreeCheckbox.getRight(), agreeCheckbox.getBottom() - agreeCheckbox.getMeasuredHeight() / 2 - readAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(accountSwitchText);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(emptyHint);
        measureChild(loginButton);
        measureChild(phoneLoginText);
        measureChild(visitorLoginText);
        measureChild(agreeCheckbox);
        measureChild(readAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        // The fixed page size replaces what super.onMeasure set.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    /**
     * Description 添加分割线
     */
    public final void addDividers() {
        //分割线
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        //分割线
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dp(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
