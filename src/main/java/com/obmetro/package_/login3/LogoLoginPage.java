/*
 * Builds a login page led by a phone field. It holds a logo, the phone field, a full-width
 * verify-code button, an account-login label with a hidden visitor label on its row, and an
 * agreement row of a check box and three texts. The constructor runs initViews to set up the
 * children and fill the four fields left null. onMeasure measures all children and forces the
 * resource width and height. onLayout stacks them from dp(18) down, placing each from the edges of
 * one already placed.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 带logo的登入界面
 */
public class LogoLoginPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public final int inputWidth = pageWidth - dp(30);

    public final ImageView logoImage = new ImageView(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final Button getVerifyCodeButton = new Button(getContext());
    public final TextView accountLoginText = new TextView(getContext());
    public final TextView visitorLoginText = new TextView(getContext());
    /**
     * Null until initViews assigns them; onMeasure and onLayout dereference all four.
     */
    public CheckBox checkBox = null;
    public TextView readAndAgreeText = null;
    public TextView protocolText = null;
    public TextView privacyPolicyText = null;

    public LogoLoginPage(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(logoImage, pageWidth / 2 - logoImage.getMeasuredWidth() / 2, dp(18));
        layoutAt(phoneInput, (pageWidth - inputWidth) / 2, logoImage.getBottom() + dp(10));
        layoutAt(getVerifyCodeButton, (pageWidth - inputWidth) / 2, phoneInput.getBottom() + dp(10));
        // Centres the label horizontally: with pageWidth 300 and a label 80 wide, the left edge is
        // 110.
        layoutAt(accountLoginText, (pageWidth - accountLoginText.getMeasuredWidth()) / 2, getVerifyCodeButton.getBottom() + dp(10));
        // Shares the account label's top at the dp(15) inset. It is laid out even while hidden, so
        // making it visible puts it on that row.
        layoutAligned(visitorLoginText, dp(15), accountLoginText.getTop(), true);
        // Centres the whole agreement row. Widths 18, 90, 70 and 70 on a 300 page sum to 248, so
        // the check box starts at 150 - 124 = 26.
        layoutAt(checkBox, pageWidth / 2 - (checkBox.getMeasuredWidth() + readAndAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyPolicyText.getMeasuredWidth()) / 2, accountLoginText.getBottom() + dp(10));
        // Subtracting half the check box height from its bottom gives its centre, and subtracting
        // half the text height more centres the label there. The next two texts reuse that top and
        // each starts at the previous right edge.
        layoutAt(readAndAgreeText, checkBox.getRight(), checkBox.getBottom() - checkBox.getMeasuredHeight() / 2 - readAndAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAndAgreeText.getRight(), readAndAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(logoImage);
        measureChild(phoneInput);
        measureChild(getVerifyCodeButton);
        measureChild(accountLoginText);
        measureChild(visitorLoginText);
        measureChild(checkBox);
        measureChild(readAndAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void initViews() {
        setupLogo();
        addInput(phoneInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addButton(getVerifyCodeButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addLabel(accountLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        visitorLoginText.setVisibility(View.GONE);
        checkBox = getCheckbox();
        readAndAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
        privacyPolicyText = getPrivacyPolicyTextView();
    }

    public final void setupLogo() {
        // The logo gets a fixed layout size of dp(155) by dp(30), which onLayout uses to centre
        // it.
        logoImage.setLayoutParams(new MarginParams(dp(155), dp(30)));
        logoImage.setImageDrawable(loadDrawable("bok_png_cp_logo"));
        addView(logoImage);
    }
}
