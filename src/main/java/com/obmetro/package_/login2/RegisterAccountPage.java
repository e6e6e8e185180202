/*
 * Builds a fixed-size account registration form as a custom view group. The constructor runs
 * initViews, which adds a title with a back icon button, two divider bars, account and password
 * inputs, random-account and register buttons side by side, and the agreement checkbox row.
 * onMeasure measures every child and fixes the page size from dimension resources. onLayout places
 * rows downward from the title, each one offset from the bottom edge of the view laid out before
 * it, so the layout calls must keep this order.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class RegisterAccountPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * Initializers run in declaration order: fieldWidth needs pageWidth above it, and buttonWidth
     * needs fieldWidth, or either would be computed from 0.
     */
    public final int fieldWidth = pageWidth - dp(30);
    /**
     * Two buttons of this width fill fieldWidth less 2 × dp(10). For example, a 510 px field with
     * dp(10) at 30 px gives 225 px buttons, 450 px together, leaving 60 px of the row.
     */
    public final int buttonWidth = (fieldWidth / 2) - dp(10);
    // Account register text
    public final TextView titleView = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText accountInput = new EditText(getContext());
    public final EditText passwordInput = new EditText(getContext());
    // Random account
    public final Button randomAccountButton = new Button(getContext());
    // Register
    public final Button registerButton = new Button(getContext());
    /**
     * checkBox and the three text fields below stay null until initViews assigns them. Both
     * onMeasure and onLayout dereference them, so initViews must run before the first measure
     * pass.
     */
    public CheckBox checkBox = null;
    public TextView readAndAgreeText = null;
    public TextView protocolText = null;
    public TextView privacyPolicyText = null;
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());

    /* region Constructor */

    public RegisterAccountPage(Context context) {
        super(context);
        initViews();
    }

    /* endregion */

    public final void initViews() {
        // Title (Account Register Text)
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_register_text"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        // Divider
        addDividers();
        // AccountInput
        addPaddedInput(accountInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        // The account and password inputs each get limitInput right after being added, so any
        // change to input setup applies to both fields.
        limitInput(accountInput);
        // PasswordInput
        addPaddedInput(passwordInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        limitInput(passwordInput);
        // Random account
        addButton(randomAccountButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_random_account_text"));
        // RegisterButton
        addButton(registerButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));
        // Checkbox and user agreement texts
        checkBox = getCheckbox();
        readAndAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
        privacyPolicyText = getPrivacyPolicyTextView();
    }

    @Override
    public void setupViews() {
        this.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 1 Title
        layoutAt(titleView, pageWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // The title sits at top 0, so half its height minus half the icon's height centers the
        // back icon vertically within the title band. A 60 px title and a 40 px icon put the icon
        // at top 10.
        layoutAt(backButton, dp(15), titleView.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        // 2 Divider
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // 3 AccountInput
        int accountInputLeft = (pageWidth - fieldWidth) / 2;
        // The inputs share the centered left edge, (pageWidth - fieldWidth) / 2, and each starts
        // dp(10) below the view above it.
        int accountInputTop = bottomDivider.getBottom() + dp(10);
        layoutAt(accountInput, accountInputLeft, accountInputTop);
        // 4 passwordInput
        int passwordInputLeft = (pageWidth - fieldWidth) / 2;
        int passwordInputTop = accountInput.getBottom() + dp(10);
        layoutAt(passwordInput, passwordInputLeft, passwordInputTop);
        // 5 Random account
        int randomAccountButtonLeft = (pageWidth - fieldWidth) / 2;
        // The gap above the button row is dp(15), wider than the dp(10) used between inputs.
        int randomAccountButtonTop = passwordInput.getBottom() + dp(15);
        layoutAt(randomAccountButton, randomAccountButtonLeft, randomAccountButtonTop);
        // 6 Register button
        int registerButtonLeft = (pageWidth - fieldWidth) / 2;
        int registerButtonTop = randomAccountButton.getTop();
        // The register button reuses the random button's top and is passed the same left offset
        // through layoutAligned with true, so both buttons share one row.
        layoutAligned(registerButton, registerButtonLeft, registerButtonTop, true);
        // 7 Checkbox and user agreement texts
        int textViewWidth = checkBox.getMeasuredWidth()
                + readAndAgreeText.getMeasuredWidth()
                + protocolText.getMeasuredWidth()
                + privacyPolicyText.getMeasuredWidth();
        // The agreement row is measured from the random-account button's bottom only, dp(5) below
        // it.
        int textViewTop = randomAccountButton.getBottom() + dp(5);
        layoutAt(checkBox, pageWidth / 2 - textViewWidth / 2, textViewTop);
        // The text top is the checkbox's vertical center minus half the text height, centering
        // each text line on the box. The remaining texts follow edge to edge with the same top.
        layoutAt(readAndAgreeText, checkBox.getRight(), checkBox.getBottom() - (checkBox.getMeasuredHeight() / 2) - (readAndAgreeText.getMeasuredHeight() / 2));
        layoutAt(protocolText, readAndAgreeText.getRight(), readAndAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from the superclass is overwritten by setMeasuredDimension at the end, so the
        // page is always pageWidth by pageHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 Title
        measureChild(titleView);
        measureChild(backButton);
        // 2 Divider
        measureChild(topDivider);
        measureChild(bottomDivider);
        // 3 Account input
        measureChild(accountInput);
        // 4 Password input
        measureChild(passwordInput);
        // 5 Random account
        measureChild(randomAccountButton);
        // 6 Register button
        measureChild(registerButton);
        // 7 User agreement check box
        measureChild(checkBox);
        measureChild(readAndAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers() {
        // topDivider
        int dividerHeight = dp(2);
        // Both bars are dp(2) tall in colorBase. The dp(80) top bar is short, and the bottom bar
        // spans fieldWidth, matching the inputs.
        topDivider.setLayoutParams(new MarginParams(dp(80), dividerHeight));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        // bottomDivider
        bottomDivider.setLayoutParams(new MarginParams(fieldWidth, dividerHeight));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
