/*
 * Builds a fixed-size page of a centered title with a back button, two dividers, two full-width
 * padded inputs, the second accepting numbers only, a full-width button and a centered agreement
 * row of a checkbox and two text views. Field initializers create the children, the constructor
 * runs initViews to add them, and onMeasure sizes each child before reporting the fixed page size.
 * onLayout stacks the rows top to bottom, each placed from edges of views laid out before it.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class PhoneVerifyPageView extends BaseFormView {

    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int pageHeight = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * pageWidth 300 and dp(30) = 30 give 270, centered at x = 15.
     */
    public final int contentWidth = pageWidth - dp(30);

    public final TextView titleView = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final EditText codeInput = new EditText(getContext());
    public final Button loginButton = new Button(getContext());

    /**
     * Null until initViews assigns them; onLayout dereferences all three, so layout must follow
     * initViews.
     */
    public CheckBox agreeCheckBox = null;
    public TextView readAndAgreeView = null;
    public TextView protocolView = null;

    public final View divider1 = new View(getContext());
    public final View divider2 = new View(getContext());

    public PhoneVerifyPageView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");

        addDividers();

        addPaddedInput(phoneInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addPaddedInput(codeInput, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        // Set after addPaddedInput, so this number input type takes effect over any type that call
        // may have set.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        addButton(loginButton, contentWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));

        agreeCheckBox = getCheckbox();
        readAndAgreeView = getReadAndAgreeTextView();
        protocolView = getProtocolTextView();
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

        // Reads the title's bottom edge, so the title must be placed first; divider2 then hangs
        // from divider1.
        layoutAt(divider1, pageWidth / 2 - divider1.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(divider2, pageWidth / 2 - divider2.getMeasuredWidth() / 2, divider1.getBottom());

        layoutAt(phoneInput, (pageWidth - contentWidth) / 2, divider2.getBottom() + dp(10));
        layoutAt(codeInput, (pageWidth - contentWidth) / 2, phoneInput.getBottom() + dp(10));
        // Sits dp(15) below the code input, a larger gap than the dp(10) between the two inputs.
        layoutAt(loginButton, (pageWidth - contentWidth) / 2, codeInput.getBottom() + dp(15));

        // The agreement row here has three parts: widths 20, 80 and 60 (sum 160) on a 300-wide
        // page put the checkbox at 150 - 80 = 70.
        layoutAt(agreeCheckBox, (pageWidth / 2) -
                        ((agreeCheckBox.getMeasuredWidth() + readAndAgreeView.getMeasuredWidth() + protocolView.getMeasuredWidth()) / 2),
                loginButton.getBottom() + dp(5));

        // Centers the text on the checkbox's height: bottom 230 and height 30 give a center of
        // 215, so text 20 tall starts at 205.
        layoutAt(readAndAgreeView, agreeCheckBox.getRight(), agreeCheckBox.getBottom() - agreeCheckBox.getMeasuredHeight() / 2 - readAndAgreeView.getMeasuredHeight() / 2);
        layoutAt(protocolView, readAndAgreeView.getRight(), readAndAgreeView.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(titleView);
        measureChild(backButton);
        measureChild(divider1);
        measureChild(divider2);
        measureChild(phoneInput);
        measureChild(codeInput);
        measureChild(loginButton);

        measureChild(agreeCheckBox);
        measureChild(readAndAgreeView);
        measureChild(protocolView);

        // Fixed size regardless of the measure specs.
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
