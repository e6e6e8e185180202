/*
 * Builds a fixed-size login form as a custom view group. The constructor runs initViews right
 * after super, which adds the title, two divider bars, a subtitle box, the login button, phone and
 * visitor login labels, and the agreement checkbox row. onMeasure measures every child, then sets
 * the page size from dimension resources. onLayout stacks the children top to bottom, placing each
 * row from the bottom edge of the row above, so the children must be measured first and laid out
 * in this order.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class LoginPage extends BaseFormLayout {

    /**
     * Both page dimensions are read from dimension resources by name and truncated to int. They
     * set the page size in onMeasure and are the width that onLayout centers against.
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    // title
    public final TextView titleView = new TextView(getContext());
    // Subtitle
    public final TextView subtitleView = new TextView(getContext());
    public final Button loginButton = new Button(getContext());
    // Phone login
    public final TextView phoneLoginText = new TextView(getContext());
    // Visitor login
    public final TextView visitorLoginText = new TextView(getContext());
    // Check box
    public CheckBox checkBox = null;
    /**
     * These three, and checkBox, stay null until initViews fills them from the base-class getters.
     * onMeasure and onLayout read them without checks, so both rely on the constructor having run
     * initViews.
     */
    public TextView readAndAgreeText = null;
    public TextView protocolText = null;
    public TextView privacyPolicyText = null;
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());
    /**
     * Field initializers run in the order written, so this line must stay below pageWidth. Placed
     * above it, it would read pageWidth as 0.
     */
    public final int fieldWidth = pageWidth - dp(30);

    /* region Constructor */

    public LoginPage(Context context) {
        // Initializers that call getContext() run after super(context) returns and before
        // initViews, so every final child view exists when initViews adds it.
        super(context);
        initViews();
    }

    /* endregion */

    public final void initViews() {
        // Title
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_switch"));
        // Divider
        addDividers();
        // Subtitle
        addBoxedText(subtitleView, fieldWidth, "");
        // Login button
        addButton(loginButton, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        // Phone login
        addLabel(phoneLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        // Visitor login
        addLabel(visitorLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_visitor_login"));
        // The visitor label is hidden with GONE but is still measured and laid out.
        visitorLoginText.setVisibility(View.GONE);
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
        // 2 Divider
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleView.getBottom());
        // Each divider is centered on its own measured width and starts at the bottom edge of the
        // view above it.
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // 3 Subtitle
        int subtitleViewLeft = (pageWidth - fieldWidth) / 2;
        // getBottom() reflects positions set earlier in this pass, which is why rows are placed
        // strictly top to bottom. The left offset equals half of dp(30): a 600 px page with dp(30)
        // at 90 px gives a 510 px field starting at 45.
        int subtitleViewTop = bottomDivider.getBottom() + dp(10);
        layoutAt(subtitleView, subtitleViewLeft, subtitleViewTop);
        // 4 Login button
        int loginButtonLeft = (pageWidth - fieldWidth) / 2;
        int loginButtonTop = subtitleView.getBottom() + dp(10);
        layoutAt(loginButton, loginButtonLeft, loginButtonTop);
        // 5 Phone login, visitor login
        int phoneLoginTextLeft = (pageWidth - phoneLoginText.getMeasuredWidth()) / 2;
        int phoneLoginTextTop = loginButton.getBottom() + dp(10);
        layoutAt(phoneLoginText, phoneLoginTextLeft, phoneLoginTextTop);
        // The visitor label takes the phone label's top, putting both labels on one row.
        layoutAligned(visitorLoginText, dp(15), phoneLoginText.getTop(), true);
        // 6 Checkbox and user agreement texts
        int textViewWidth = checkBox.getMeasuredWidth()
                + readAndAgreeText.getMeasuredWidth()
                + protocolText.getMeasuredWidth()
                + privacyPolicyText.getMeasuredWidth();
        // textViewWidth is the combined width of the checkbox and its three texts, so starting at
        // half the page minus half this width centers the whole agreement row.
        int textViewTop = phoneLoginText.getBottom() + dp(10);
        layoutAt(checkBox, pageWidth / 2 - textViewWidth / 2, textViewTop);
        // The top is the checkbox's vertical center minus half the text height. For example, a
        // checkbox at top 300 with height 40 has its center at 320, so a 20 px text goes to top
        // 310.
        layoutAt(readAndAgreeText, checkBox.getRight(), checkBox.getBottom() - (checkBox.getMeasuredHeight() / 2) - (readAndAgreeText.getMeasuredHeight() / 2));
        layoutAt(protocolText, readAndAgreeText.getRight(), readAndAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass result is replaced by setMeasuredDimension below, so the page is
        // pageWidth by pageHeight whatever the parent offers.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 1 Title
        measureChild(titleView);
        // 2 Divider
        measureChild(topDivider);
        measureChild(bottomDivider);
        // 3 Subtitle
        measureChild(subtitleView);
        // 4 Login button
        measureChild(loginButton);
        // 5 Phone login, visitor login
        measureChild(phoneLoginText);
        measureChild(visitorLoginText);
        // 6 User agreement check box
        measureChild(checkBox);
        measureChild(readAndAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers() {
        // topDivider
        int dividerHeight = dp(2);
        // Both bars are dp(2) tall in colorBase. The top bar is dp(80) wide, and the bottom bar
        // matches fieldWidth so it lines up with the form fields.
        topDivider.setLayoutParams(new MarginParams(dp(80), dividerHeight));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        // bottomDivider
        bottomDivider.setLayoutParams(new MarginParams(fieldWidth, dividerHeight));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
