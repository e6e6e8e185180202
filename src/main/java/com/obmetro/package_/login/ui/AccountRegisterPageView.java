/*
 * Builds a fixed-size page of a centered title with a back button, two colored dividers, two
 * full-width text inputs, two half-width buttons on one row and a centered agreement row of a
 * checkbox and three text views. Field initializers compute the sizes and create the children, and
 * the constructor then runs initViews to configure them. onMeasure measures every child and
 * reports a fixed size, and onLayout stacks the rows top to bottom, each placed from the edges of
 * the views laid out before it, so the order of calls there matters.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

public class AccountRegisterPageView extends BaseViewGroup {

    /**
     * Cast to int, which drops any fraction; onMeasure reports exactly these two sizes whatever
     * the parent offers.
     */
    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    /**
     * Leaves a dpToPx(30) margin split over both sides: with pageWidth 300 and dpToPx(30) = 30,
     * contentWidth is 270 and the inputs start at x = 15.
     */
    public final int contentWidth = pageWidth - dpToPx(30);
    public final int buttonWidth = (contentWidth / 2) - dpToPx(10);

    public final TextView titleView = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText accountInput = new EditText(getContext());
    public final EditText passwordInput = new EditText(getContext());
    public final Button randomAccountButton = new Button(getContext());
    public final Button registerButton = new Button(getContext());

    /**
     * These four stay null until initViews assigns them, and onLayout dereferences them, so
     * initViews must run before any layout pass.
     */
    public CheckBox agreeCheckBox = null;
    public TextView readAndAgreeView = null;
    public TextView protocolView = null;
    public TextView privacyPolicyView = null;

    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public AccountRegisterPageView(Context context) {
        super(context);
        // Runs after all field initializers, so the sizes and child views that initViews uses
        // already exist.
        initViews();
    }

    public final void initViews() {
        setupTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_account_register_text"));
        setupImageButton(backButton, "bok_xml_selector_back_base_color");

        addDividers();

        setupEditText(accountInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        limitInputText(accountInput);
        setupEditText(passwordInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        limitInputText(passwordInput);
        setupButton(randomAccountButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_random_account_text"));
        setupButton(registerButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));

        // Assigned from base-class methods inside initViews rather than in initializers, so these
        // fields cannot be final.
        agreeCheckBox = getCheckbox();
        readAndAgreeView = getReadAndAgreeTextView();
        protocolView = getProtocolTextView();
        privacyPolicyView = getPrivacyPolicyTextView();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the title at the top: pageWidth 300 and title width 100 give x = 100.
        layoutAt(titleView, pageWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // Centers the back button on the title's height: a title 40 tall and a button 24 tall give
        // y = 8.
        layoutAt(backButton, dpToPx(15), titleView.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);

        // Reads titleView's bottom edge, so the title must be placed first; divider2 likewise goes
        // directly under divider1.
        layoutAt(divider1, pageWidth / 2 - divider1.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(divider2, pageWidth / 2 - divider2.getMeasuredWidth() / 2, divider1.getBottom());

        layoutAt(accountInput, (pageWidth - contentWidth) / 2, divider2.getBottom() + dpToPx(10));
        layoutAt(passwordInput, (pageWidth - contentWidth) / 2, accountInput.getBottom() + dpToPx(10));
        layoutAt(randomAccountButton, (pageWidth - contentWidth) / 2, passwordInput.getBottom() + dpToPx(15));
        // Takes the random-account button's top, so both buttons share one row.
        layoutAligned(registerButton, (pageWidth - contentWidth) / 2, randomAccountButton.getTop(), true);

        // Centers the whole agreement row: with pageWidth 300 and widths 20, 80, 60 and 60 (sum
        // 220), the checkbox starts at 150 - 110 = 40.
        layoutAt(agreeCheckBox, (pageWidth / 2) -
                ((agreeCheckBox.getMeasuredWidth() + readAndAgreeView.getMeasuredWidth() + protocolView.getMeasuredWidth() + privacyPolicyView.getMeasuredWidth()) / 2),
                randomAccountButton.getBottom() + dpToPx(5));

        // Centers the text on the checkbox's height: bottom 230 and height 30 put the center at
        // 215, so text 20 tall starts at 205; the next two views chain off each right edge at that
        // top.
        layoutAt(readAndAgreeView, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAndAgreeView.getMeasuredHeight() / 2);
        layoutAt(protocolView, readAndAgreeView.getRight(), readAndAgreeView.getTop());
        layoutAt(privacyPolicyView, protocolView.getRight(), protocolView.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(backButton);
        measureChild(divider1);
        measureChild(divider2);
        measureChild(accountInput);
        measureChild(passwordInput);
        measureChild(randomAccountButton);
        measureChild(registerButton);
        measureChild(agreeCheckBox);
        measureChild(readAndAgreeView);
        measureChild(protocolView);
        measureChild(privacyPolicyView);

        // The measure specs are ignored; the page is always pageWidth by pageHeight.
        setMeasuredDimension(pageWidth, pageHeight);
    }
    public final void addDividers(){
        // divider1 is 80 dp wide and divider2 spans contentWidth, both 2 dp tall and filled with
        // the inherited baseColor.
        divider1.setLayoutParams((ViewGroup.LayoutParams) (Object) new MarginParams(dpToPx(80), dpToPx(2)));
        divider1.setBackgroundColor(baseColor);
        addView(divider1);

        divider2.setLayoutParams((ViewGroup.LayoutParams) (Object) new MarginParams(contentWidth, dpToPx(2)));
        divider2.setBackgroundColor(baseColor);
        addView(divider2);
    }
}
