/*
 * Builds the account registration form as a fixed-size view group. It holds a centred title with a
 * back icon, two dividers, account and password fields, a row of two buttons, and an agreement row
 * made of a check box and three texts. The constructor runs initViews, which sets up the children
 * and fills the four fields left null. onMeasure measures every child and forces the resource
 * width and height, and onLayout stacks the children downward.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 游戏账号注册界面
 */

public class AccountRegisterPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public final int inputWidth = pageWidth - dp(30);
    /**
     * Width of each of the two buttons that share a row. With inputWidth 270 and dp(10) of 10 it
     * is 135 - 10 = 125, so the pair spans 250 inside the 270 column.
     */
    public final int buttonWidth = inputWidth / 2 - dp(10);

    public final TextView accountRegisterText = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText accountInput = new EditText(getContext());
    public final EditText passwordInput = new EditText(getContext());
    public final Button randomAccountButton = new Button(getContext());
    public final Button registerButton = new Button(getContext());
    /**
     * Null until initViews assigns the helper results. onMeasure and onLayout dereference all
     * four, so they rely on the constructor having run initViews first.
     */
    public CheckBox checkBox = null;
    public TextView readAndAgreeText = null;
    public TextView protocolText = null;
    public TextView privacyPolicyText = null;

    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());

    public AccountRegisterPage(Context context) {
        super(context);
        initViews();
    }


    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    /**
     * Call order matters here, because most coordinates read getBottom, getTop or getRight of a
     * child placed earlier in this pass. Moving a call above the one it reads would take that
     * child's position from the previous layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(accountRegisterText, pageWidth / 2 - accountRegisterText.getMeasuredWidth() / 2, 0);
        // The top centres the back icon on the title row. A title 40 high and an icon 24 high give
        // 20 - 12 = 8, and an icon taller than the title gives a negative top.
        layoutAt(backButton, dp(15), accountRegisterText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, accountRegisterText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(accountInput, (pageWidth - inputWidth) / 2, bottomDivider.getBottom() + dp(10));
        layoutAt(passwordInput, (pageWidth - inputWidth) / 2, accountInput.getBottom() + dp(10));
        layoutAt(randomAccountButton, (pageWidth - inputWidth) / 2, passwordInput.getBottom() + dp(15));
        // Takes the random account button's top, so both buttons sit on one row.
        layoutAligned(registerButton, (pageWidth - inputWidth) / 2, randomAccountButton.getTop(), true);
        // Centres the whole agreement row. With pageWidth 300 and part widths 20, 100, 60 and 60
        // the sum is 240, so the check box starts at 150 - 120 = 30 and the row ends at 270.
        layoutAt(checkBox, pageWidth / 2 - (checkBox.getMeasuredWidth() + readAndAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth() + privacyPolicyText.getMeasuredWidth()) / 2, randomAccountButton.getBottom() + dp(5));
        // The check box's bottom minus half its height is its vertical centre, and subtracting
        // half the text height centres the label there. For example, bottom 220, height 20 and
        // text height 16 give a top of 202.
        layoutAt(readAndAgreeText, checkBox.getRight(), checkBox.getBottom() - checkBox.getMeasuredHeight() / 2 - readAndAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAndAgreeText.getRight(), readAndAgreeText.getTop());
        layoutAt(privacyPolicyText, protocolText.getRight(), protocolText.getTop());
    }

    /**
     * Measures every child so onLayout can use the measured sizes. It then replaces the size set
     * by super, so the parent's measure specs never change the page size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(accountRegisterText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(accountInput);
        measureChild(passwordInput);
        measureChild(randomAccountButton);
        measureChild(registerButton);
        measureChild(checkBox);
        measureChild(readAndAgreeText);
        measureChild(protocolText);
        measureChild(privacyPolicyText);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void initViews() {
        addTitle(accountRegisterText, ResourceUtil2.getStringValue(getContext(), "bok_string_account_register_text"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addPaddedInput(accountInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_account"));
        limitInput(accountInput);
        addPaddedInput(passwordInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        limitInput(passwordInput);
        addButton(randomAccountButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_random_account_text"));
        addButton(registerButton, buttonWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_register_text"));
        checkBox = getCheckbox();
        readAndAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
        privacyPolicyText = getPrivacyPolicyTextView();
    }

    public final void addDividers() {
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(inputWidth, dp(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }

}
