/*
 * Builds a fixed-size page of a title flanked by a back button and a hidden close icon, two
 * dividers, two full-width padded inputs and two half-width buttons sharing one row. Field
 * initializers create the children and sizes, the constructor runs initViews to add them through
 * the base form helpers, and onMeasure sizes every child before reporting the fixed page size.
 * onLayout then stacks the rows, each positioned from the edges of views placed earlier in the
 * same pass.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class AccountLoginPageView extends BaseFormView {

    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * With pageWidth 300 and dp(30) = 30, this is 270 and rows start at x = 15.
     */
    public final int contentWidth = pageWidth - dp(30);
    /**
     * Two buttons share one row. With contentWidth 270 and dp(10) = 10, each is 125 wide,
     * leaving a 20 gap.
     */
    public final int buttonWidth = (contentWidth / 2) - dp(10);

    public final TextView titleView = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final ImageView closeImage = new ImageView(getContext());
    public final EditText accountInput = new EditText(getContext());
    public final EditText passwordInput = new EditText(getContext());
    public final Button loginButton = new Button(getContext());
    public final Button registerButton = new Button(getContext());

    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public AccountLoginPageView(Context context) {
        super(context);
        // Runs after every field initializer, so the sizes and child views already exist.
        initViews();
    }

    public final void initViews() {
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_login"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        addIcon(closeImage, "bok_png_preview_close");
        // INVISIBLE rather than GONE, so the icon is not drawn but is still measured and placed.
        closeImage.setVisibility(INVISIBLE);

        addDividers();
        addPaddedInput(accountInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        addPaddedInput(passwordInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        addButton(loginButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        addButton(registerButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, pageWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // Centers the back button on the title's height: title 40 and button 24 give y = 8.
        layoutAt(backButton, dp(15), titleView.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        // Uses the same vertical centering as the back button, passing the true flag to
        // layoutAligned.
        layoutAligned(closeImage, dp(15), titleView.getMeasuredHeight() / 2 - closeImage.getMeasuredHeight() / 2, true);

        // Depends on the title's bottom edge, so the title is placed before the dividers.
        layoutAt(divider1, pageWidth / 2 - divider1.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(divider2, pageWidth / 2 - divider2.getMeasuredWidth() / 2, divider1.getBottom());

        layoutAt(accountInput, (pageWidth - contentWidth) / 2, divider2.getBottom() + dp(10));
        layoutAt(passwordInput, (pageWidth - contentWidth) / 2, accountInput.getBottom() + dp(10));
        layoutAt(loginButton, (pageWidth - contentWidth) / 2, passwordInput.getBottom() + dp(15));
        // Gets the same y as the login button, putting both buttons on one row.
        layoutAligned(registerButton, (pageWidth - contentWidth) / 2, passwordInput.getBottom() + dp(15), true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(backButton);
        measureChild(closeImage);
        measureChild(divider1);
        measureChild(divider2);
        measureChild(accountInput);
        measureChild(passwordInput);
        measureChild(loginButton);
        measureChild(registerButton);

        // The measure specs are ignored; the page is always pageWidth by pageHeight.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers(){
        // divider1 is 80 dp wide and divider2 spans contentWidth, both 2 dp tall in the inherited
        // colorBase.
        divider1.setLayoutParams(new MarginParams(dp(80), dp(2)));
        divider1.setBackgroundColor(colorBase);
        addView(divider1);

        divider2.setLayoutParams(new MarginParams(contentWidth, dp(2)));
        divider2.setBackgroundColor(colorBase);
        addView(divider2);
    }
}
