/*
 * Builds a fixed-size account-switch login page with a title, two dividers, a boxed hint, a
 * full-width login button, phone-login and visitor-login labels and an agreement row. The
 * constructor runs initViews to create every child through BaseFormView helpers. onMeasure
 * measures them all and pins the page to the resource width and height. onLayout stacks the views
 * downward, each position taken from the bounds of a view placed earlier, so the order of those
 * calls must be kept. Unlike the other pages, this one has no back button.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class PhoneLoginView extends BaseFormView {

        public final int loginPageWidth = (int) ResourceUtil2.getDimension2(this.getContext(), "bok_dimen_login_page_width");
        public final int pageHeight = (int) ResourceUtil2.getDimension2(this.getContext(), "bok_dimen_login_page_height");

        public final TextView titleText = new TextView(getContext()), hintText = new TextView(getContext());
        public final Button loginButton = new Button(getContext());
        public final TextView phoneLoginText = new TextView(getContext()), visitorLoginText = new TextView(getContext());
        public CheckBox agreeCheckBox = null;
        public TextView agreeText = null, protocolText = null, privacyText = null;
        public final View topDivider = new View(getContext()), bottomDivider = new View(getContext());

        public final int contentWidth = loginPageWidth - dp(30);

        public PhoneLoginView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_switch"));
            addDividers();
            // The hint box starts with empty text and spans the full content width.
            addBoxedText(hintText, contentWidth,"");
            addButton(loginButton, contentWidth,  ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
            addLabel(phoneLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
            addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
            // The visitor label starts as GONE, but onMeasure and onLayout still measure and place
            // it, so making it visible shows it on the phone label's row.
            visitorLoginText.setVisibility(GONE);
            agreeCheckBox = getCheckbox();
            agreeText = getReadAndAgreeTextView();
            protocolText = getProtocolTextView();
            privacyText = getPrivacyPolicyTextView();
        }

        @Override
        public void setupViews() {
            this.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutAt(titleText, loginPageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
            layoutAt(topDivider, loginPageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
            layoutAt(bottomDivider, loginPageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());

            // Uses the 15dp side inset, (page - content) / 2, so the hint box and the button line
            // up with the wide divider.
            layoutAt(hintText, (loginPageWidth - contentWidth) / 2, bottomDivider.getBottom() + dp(10));
            layoutAt(loginButton, (loginPageWidth - contentWidth) / 2, hintText.getBottom() + dp(10));

            // Centres the phone-login label by its own measured width, 10dp below the button.
            layoutAt(phoneLoginText, (loginPageWidth -  phoneLoginText.getMeasuredWidth())/2, loginButton.getBottom() + dp(10));
            // Shares the phone label's top, so the visitor label sits on the same row.
            layoutAligned(visitorLoginText, dp(15), phoneLoginText.getTop(), true);

            // Centres the checkbox, the agreement text and the two link texts as one row, 10dp
            // below the phone label, using the same arithmetic as the account page.
            layoutAt(agreeCheckBox,
                    (loginPageWidth / 2) - (agreeCheckBox.getMeasuredWidth() + agreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyText.getMeasuredWidth()) / 2,
                    phoneLoginText.getBottom() + dp(10)
            );
            // Aligns the text's vertical centre with the checkbox's centre; the protocol and
            // privacy texts then follow at its top and right edge.
            layoutAt(agreeText, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - agreeText.getMeasuredHeight() / 2);
            layoutAt(protocolText, agreeText.getRight(), agreeText.getTop());
            layoutAt(privacyText, protocolText.getRight(), protocolText.getTop());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Every child is measured, including the hidden visitor label, and then the page is
            // fixed at the resource dimensions whatever specs come in.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChild(titleText);
            measureChild(topDivider);
            measureChild(bottomDivider);
            measureChild(hintText);
            measureChild(loginButton);
            measureChild(phoneLoginText);
            measureChild(visitorLoginText);
            measureChild(agreeCheckBox);
            measureChild(agreeText);
            measureChild(protocolText);
            measureChild(privacyText);
            setMeasuredDimension(loginPageWidth, pageHeight);
        }

        /**
         * Adds an 80dp accent line over a line as wide as the content, both 2dp tall in colorBase,
         * matching the other login pages.
         */
        public final void addDividers() {
            topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
            topDivider.setBackgroundColor(colorBase);
            addView(topDivider);
            bottomDivider.setLayoutParams(new MarginParams(contentWidth, dp(2)));
            bottomDivider.setBackgroundColor(colorBase);
            addView(bottomDivider);
        }
    }
