/*
 * Builds a login page that stacks a logo, a phone-number input, a button, an account-login label
 * and an agreement row of a checkbox plus three texts, with a visitor label that starts hidden.
 * init() creates and adds each child once, from the constructor. onMeasure measures each child and
 * then fixes the page to the configured width and height. onLayout positions the children from top
 * to bottom, and each placement reads the edges of a view already placed, so the order of calls
 * there must be kept.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class LoginPageView extends BaseFormLayout {

    public final int viewWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int viewHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public LoginPageView(Context context) {
        super(context);
        init();
    }

    public final ImageView logoView = new ImageView(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final Button loginButton = new Button(getContext());
    public final TextView accountLoginText = new TextView(getContext());
    public final TextView visitorLoginText = new TextView(getContext());

    public final int inputWidth = viewWidth - dp(30);
    /**
     * The agreement-row views come from base helpers that create and add them, so they stay null
     * until init() runs; onMeasure and onLayout assume init() has completed.
     */
    public CheckBox agreeCheckbox = null;
    public TextView readAgreeText = null;
    public TextView protocolText = null;
    public TextView privacyText = null;
    public final void init() {
        addLogo();
        addInput(phoneInput, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addButton(loginButton, inputWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addLabel(accountLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden with GONE, but it is still measured and positioned, so it keeps a place should it
        // be made visible.
        visitorLoginText.setVisibility(View.GONE);
        agreeCheckbox = getCheckbox();
         readAgreeText = getReadAndAgreeTextView();
         protocolText = getProtocolTextView();
         privacyText = getPrivacyPolicyTextView();

    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(logoView, viewWidth/2 - logoView.getMeasuredWidth()/2, dp(18));
        layoutAt(phoneInput, (viewWidth - inputWidth)/2, logoView.getBottom() + dp(10));
        layoutAt(loginButton, (viewWidth - inputWidth)/2, phoneInput.getBottom() + dp(10));
        layoutAt(accountLoginText, (viewWidth - accountLoginText.getMeasuredWidth())/2, loginButton.getBottom() + dp(10));
        layoutAligned(visitorLoginText, dp(15), accountLoginText.getTop(), true);
        // The row is centred as a whole: its left edge is half the page width minus half the
        // summed widths. For example, a 600 px page with widths 50, 150, 120 and 100 gives 300 -
        // 210 = 90, so the row spans 90 to 510.
        layoutAt(agreeCheckbox, viewWidth/2 - (agreeCheckbox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyText.getMeasuredWidth())/2,
                accountLoginText.getBottom() + dp(10));
        // Each text starts at the previous view's right edge, and this top puts the text's midline
        // on the checkbox's midline.
        layoutAt(readAgreeText, agreeCheckbox.getRight(), agreeCheckbox.getBottom() - agreeCheckbox.getMeasuredHeight()/2 - readAgreeText.getMeasuredHeight()/2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());
        layoutAt(privacyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(logoView);
        measureChild(phoneInput);
        measureChild(loginButton);
        measureChild(accountLoginText);
        measureChild(visitorLoginText);
        measureChild(agreeCheckbox);
        measureChild(readAgreeText);
        measureChild(protocolText);
        measureChild(privacyText);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void addLogo() {
        final MarginParams layoutParams = new MarginParams(dp(155), dp(30));
            logoView.setLayoutParams(layoutParams);
            logoView.setImageDrawable(loadDrawable("bok_png_cp_logo"));
            addView(logoView);
    }

}
