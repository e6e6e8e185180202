/*
 * Builds the phone login form. It holds a title with a back icon, two dividers, phone and numeric
 * verify-code fields, a full-width login button, and an agreement row of a check box and two
 * texts. The constructor runs initViews to set up the children and fill the three fields left
 * null, and onMeasure measures every child and forces the resource width and height. onLayout
 * stacks the rows from the title down, each placed from an edge of one already placed, so the call
 * order there must stay.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.text.InputType;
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
 * 手机登入
 */
public class PhoneLoginPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    public final int inputWidth = pageWidth - dp(30);

    public final TextView phoneLoginText = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final EditText verifyCodeInput = new EditText(getContext());
    public final Button loginButton = new Button(getContext());
    /**
     * Null until initViews assigns them. onMeasure and onLayout dereference all three, so they
     * depend on the constructor having run initViews first.
     */
    public CheckBox checkBox = null;
    public TextView readAndAgreeText = null;
    public TextView protocolText = null;
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());

    public PhoneLoginPage(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(phoneLoginText, pageWidth / 2 - phoneLoginText.getMeasuredWidth() / 2, 0);
        // The top centres the icon on the title row: a title height of 36 and an icon height of 20
        // give 18 - 10 = 8.
        layoutAt(backButton, dp(15), phoneLoginText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, phoneLoginText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(phoneInput, (pageWidth - inputWidth) / 2, bottomDivider.getBottom() + dp(10));
        layoutAt(verifyCodeInput, (pageWidth - inputWidth) / 2, phoneInput.getBottom() + dp(10));
        layoutAt(loginButton, (pageWidth - inputWidth) / 2, verifyCodeInput.getBottom() + dp(15));
        // This agreement row has three parts. With widths 20, 110 and 70 on a 300 page the sum is
        // 200, so the check box starts at 150 - 100 = 50 and the row ends at 250.
        layoutAt(checkBox, pageWidth / 2 - (checkBox.getMeasuredWidth() + readAndAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth()) / 2, loginButton.getBottom() + dp(5));
        // The check box's bottom minus half its height is its vertical centre, and subtracting
        // half the text height centres the label on it. protocolText then reuses that top and
        // starts at this label's right edge.
        layoutAt(readAndAgreeText, checkBox.getRight(), checkBox.getBottom() - checkBox.getMeasuredHeight() / 2 - readAndAgreeText.getMeasuredHeight() / 2);
        layoutAt(protocolText, readAndAgreeText.getRight(), readAndAgreeText.getTop());
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(phoneLoginText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(phoneInput);
        measureChild(verifyCodeInput);
        measureChild(loginButton);
        measureChild(checkBox);
        measureChild(readAndAgreeText);
        measureChild(protocolText);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void initViews() {
        addTitle(phoneLoginText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addPaddedInput(phoneInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addPaddedInput(verifyCodeInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        // Set after addPaddedInput, so this numeric type is the field's final input type, whatever
        // that helper sets. The phone field keeps the type the helper gives it.
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        addButton(loginButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));
        checkBox = getCheckbox();
        readAndAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();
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
