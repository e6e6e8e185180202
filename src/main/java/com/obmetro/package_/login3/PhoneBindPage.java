/*
 * Builds the phone binding form. It holds a title with a close icon, two dividers, a full-width
 * phone field, a verify-code field sharing its row with a get-code button, and a full-width bind
 * button. The constructor runs initViews to set up the children, and onMeasure measures them all
 * and forces the resource width and height. onLayout stacks the rows downward, each from the
 * bottom of the previous one, and puts the get-code button to the right of the code field.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 手机绑定界面
 */
public class PhoneBindPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");

    /**
     * Shared width for the inputs, the bind button and the bottom divider. With pageWidth 300 and
     * dp(30) of 30, inputWidth is 270, and (pageWidth - inputWidth) / 2 gives a 15 left inset
     * that centres the column.
     */
    public final int inputWidth = pageWidth - dp(30);

    public final TextView bindPhoneText = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final EditText verifyCodeInput = new EditText(getContext());
    public final Button getVerifyCodeButton = new Button(getContext());
    public final Button bindButton = new Button(getContext());
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());

    public PhoneBindPage(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(bindPhoneText, pageWidth / 2 - bindPhoneText.getMeasuredWidth() / 2, 0);
        // The top centres the close icon on the title row: a title 40 high and an icon 24 high
        // give 20 - 12 = 8.
        layoutAligned(backButton, dp(15), bindPhoneText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2, true);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, bindPhoneText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(phoneInput, (pageWidth - inputWidth) / 2, bottomDivider.getBottom() + dp(10));
        layoutAt(verifyCodeInput, (pageWidth - inputWidth) / 2, phoneInput.getBottom() + dp(10));
        // Starts dp(2) right of the code field and is centred on that field's vertical middle,
        // found as its bottom minus half its height.
        layoutAt(getVerifyCodeButton, verifyCodeInput.getRight() + dp(2), verifyCodeInput.getBottom() - verifyCodeInput.getMeasuredHeight() / 2 - getVerifyCodeButton.getMeasuredHeight() / 2);
        // Placed from the code field's bottom, so the get-code button beside it does not push this
        // row down.
        layoutAt(bindButton, (pageWidth - inputWidth) / 2, verifyCodeInput.getBottom() + dp(15));
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(bindPhoneText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(phoneInput);
        measureChild(verifyCodeInput);
        measureChild(getVerifyCodeButton);
        measureChild(bindButton);
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void initViews() {
        addTitle(bindPhoneText, ResourceUtil2.getStringValue(getContext(), "bok_string_bind_phone_text"));
        addIconButton(backButton, "bok_xml_selector_close_base_color");
        addDividers();
        addInput(phoneInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        // Multiplying before dividing keeps the fraction. 270 * 2 / 3 is 180 and 270 / 3 is 90, so
        // the two widths add up to 270, while inputWidth * (2 / 3) would give 0. With 271 both
        // divisions round down and the widths still add up to 270.
        addInput(verifyCodeInput, inputWidth * 2 / 3, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        addButton(getVerifyCodeButton, inputWidth / 3, ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        addButton(bindButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_bind_text"));
    }

    public final void addDividers() {
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        // The bottom divider spans the same width as the input column, so it lines up with the
        // fields below it.
        bottomDivider.setLayoutParams(new MarginParams(inputWidth, dp(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
