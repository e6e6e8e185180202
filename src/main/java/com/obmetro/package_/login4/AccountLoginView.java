/*
 * Builds a fixed-size account registration form with a title, a back button, two dividers, account
 * and password inputs, two side-by-side buttons and an agreement row. The constructor runs
 * initViews, which creates and adds every child through BaseFormView helpers. onMeasure measures
 * each child and then pins the page to the resource width and height. onLayout places the children
 * top to bottom, and each position reads the bounds of a child placed just before it, so the order
 * of those calls matters.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class AccountLoginView extends BaseFormView {

        public final int loginPageWidth = (int) ResourceUtil2.getDimension2(this.getContext(), "bok_dimen_login_page_width");
        public final int pageHeight = (int) ResourceUtil2.getDimension2(this.getContext(), "bok_dimen_login_page_height");

        public final TextView titleText = new TextView(getContext());
        public final ImageButton backButton = new ImageButton(getContext());

        public final EditText accountInput = new EditText(getContext());
        public final EditText passwordInput = new EditText(getContext());

        public final Button randomAccountButton = new Button(getContext()), registerButton = new Button(getContext());
        public CheckBox agreeCheckBox = null;
        public TextView agreeText = null, protocolText = null, privacyText = null;
        public final View topDivider = new View(getContext()), bottomDivider = new View(getContext());

        /**
         * Leaves a 15dp margin on each side; for example, a 360px page at density 1 gives 330px.
         */
        public final int contentWidth = loginPageWidth - dp(30);
        /**
         * Half the content width minus 10dp, so both buttons fit on one row with a gap: 330/2 - 10
         * = 155 each, 310 in total, leaving 20px between them.
         */
        public final int buttonWidth = contentWidth / 2 - dp(10);

        public AccountLoginView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_register_text"));
            addIconButton(backButton, "bok_xml_selector_back_base_color");
            addDividers();

            addInput(accountInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
            limitInput(accountInput);
            addInput(passwordInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
            limitInput(passwordInput);

            addButton(randomAccountButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_random_account_text"));
            addButton(registerButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));

            // The base class supplies these views instead of this class creating them, and
            // onMeasure and onLayout dereference them without checks, so they rely on initViews
            // having assigned them in the constructor.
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
            // Centres the title horizontally at the top; its bottom then anchors the dividers
            // below.
            layoutAt(titleText, loginPageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
            // Puts the back button 15dp from the left and centres it vertically on the title's
            // measured height.
            layoutAt(backButton, dp(15), titleText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
            // Stacks the short divider directly under the title and the wide one under it;
            // getBottom only holds the right value after layoutAt has placed the earlier view.
            layoutAt(topDivider, loginPageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
            layoutAt(bottomDivider, loginPageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());

            // Applies the same 15dp inset used for the content width, so both inputs line up with
            // the wide divider.
            layoutAt(accountInput, (loginPageWidth - contentWidth) / 2, bottomDivider.getBottom() + dp(10));
            layoutAt(passwordInput, (loginPageWidth - contentWidth) / 2, accountInput.getBottom() + dp(10));

            layoutAt(randomAccountButton, (loginPageWidth - contentWidth) / 2, passwordInput.getBottom() + dp(15));
            // Shares the random-account button's top, so the two buttons sit on one row.
            layoutAligned(registerButton, (loginPageWidth - contentWidth) / 2, randomAccountButton.getTop(), true);
            // Centres the whole agreement row on the page: half its combined width is taken from
            // the page centre. For example, pieces of 40+100+60+60 = 260 on a 360px page start at
            // 180 - 130 = 50.
            layoutAt(agreeCheckBox,
                    (loginPageWidth / 2) - (agreeCheckBox.getMeasuredWidth() + agreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyText.getMeasuredWidth()) / 2,
                    randomAccountButton.getBottom() + dp(5)
            );
            // bottom minus half the checkbox height is the checkbox's vertical centre; subtracting
            // half the text height centres the text on it.
            layoutAt(agreeText, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - agreeText.getMeasuredHeight() / 2);
            layoutAt(protocolText, agreeText.getRight(), agreeText.getTop());
            layoutAt(privacyText, protocolText.getRight(), protocolText.getTop());
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Every child is measured before the final size is set, and the incoming specs have no
            // effect on that final size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChild(titleText);
            measureChild(backButton);
            measureChild(topDivider);
            measureChild(bottomDivider);
            measureChild(accountInput);
            measureChild(passwordInput);
            measureChild(randomAccountButton);
            measureChild(registerButton);
            measureChild(agreeCheckBox);
            measureChild(agreeText);
            measureChild(protocolText);
            measureChild(privacyText);
            setMeasuredDimension(loginPageWidth, pageHeight);
        }

        /**
         * Adds an 80dp-wide accent line over a line as wide as the content, both 2dp tall in
         * colorBase.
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
