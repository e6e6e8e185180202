/*
 * Builds a fixed-size page of a centered logo image, a full-width input, a full-width button, a
 * centered label, a hidden second label and a centered agreement row of a checkbox and three text
 * views. The constructor runs initViews after the field initializers, adding the views through the
 * base form helpers. onMeasure sizes each child and reports a fixed page size, and onLayout stacks
 * the rows top down, each hanging dp(10) below the previous row's bottom.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class PhoneLoginPageView extends BaseFormView {

    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public final ImageView logoView = new ImageView(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final Button verifyCodeButton = new Button(getContext());
    public final TextView accountLoginView = new TextView(getContext());
    public final TextView visitorLoginView = new TextView(getContext());

    /**
     * Null until initViews assigns them; onLayout dereferences all four, so layout must follow
     * initViews.
     */
    public CheckBox agreeCheckBox = null;
    public TextView readAndAgreeView = null;
    public TextView protocolView = null;
    public TextView privacyPolicyView = null;

    /**
     * Declared after the views but set before the constructor body: pageWidth 300 and dp(30) = 30
     * give 270.
     */
    public final int contentWidth = pageWidth - dp(30);

    public PhoneLoginPageView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        addLogo();
        addInput(phoneInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addButton(verifyCodeButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addLabel(accountLoginView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        addLabel(visitorLoginView, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // Hidden with GONE, though still measured and passed to layoutAligned.
        visitorLoginView.setVisibility(GONE);

        agreeCheckBox = getCheckbox();
        readAndAgreeView = getReadAndAgreeTextView();
        protocolView = getProtocolTextView();
        privacyPolicyView = getPrivacyPolicyTextView();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the logo dp(18) below the top: a 155-wide logo on a 300-wide page starts at x =
        // 73, since 155 / 2 rounds down to 77.
        layoutAt(logoView, pageWidth / 2 - logoView.getMeasuredWidth() / 2, dp(18));
        layoutAt(phoneInput, (pageWidth - contentWidth) / 2, logoView.getBottom() + dp(10));
        layoutAt(verifyCodeButton, (pageWidth - contentWidth) / 2, phoneInput.getBottom() + dp(10));
        // Centered on its own width: pageWidth 300 and width 80 give x = 110.
        layoutAt(accountLoginView, (pageWidth - accountLoginView.getMeasuredWidth()) / 2, verifyCodeButton.getBottom() + dp(10));
        // Shares the account label's top, so the hidden label sits on that row.
        layoutAligned(visitorLoginView, dp(15), accountLoginView.getTop(), true);


        // Centers the four-part agreement row: widths summing to 220 on a 300-wide page give x =
        // 40.
        layoutAt(agreeCheckBox, (pageWidth / 2) -
                ((agreeCheckBox.getMeasuredWidth() + readAndAgreeView.getMeasuredWidth() + protocolView.getMeasuredWidth() + privacyPolicyView.getMeasuredWidth()) / 2),
                accountLoginView.getBottom() + dp(10));

        // Centers the text on the checkbox's height; the next two views chain off each right edge
        // at the same top.
        layoutAt(readAndAgreeView, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAndAgreeView.getMeasuredHeight() / 2);
        layoutAt(protocolView, readAndAgreeView.getRight(), readAndAgreeView.getTop());
        layoutAt(privacyPolicyView, protocolView.getRight(), protocolView.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(logoView);
        measureChild(phoneInput);
        measureChild(verifyCodeButton);
        measureChild(accountLoginView);
        measureChild(visitorLoginView);

        measureChild(agreeCheckBox);
        measureChild(readAndAgreeView);
        measureChild(protocolView);
        measureChild(privacyPolicyView);

        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addLogo() {
        // Fixes the logo at 155 by 30 dp; the image comes from loadDrawable with a resource name.
        logoView.setLayoutParams(new MarginParams(dp(155), dp(30)));
        logoView.setImageDrawable(loadDrawable("bok_png_cp_logo"));
        addView(logoView);
    }
}
