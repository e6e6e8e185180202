/*
 * Builds a phone-login page: a title with a back button on its left, two accent-coloured dividers,
 * phone and verification-code inputs, a login button, and an agreement row of a checkbox plus two
 * texts. init() creates and adds the children once, from the constructor. onMeasure measures each
 * child and fixes the page to the configured width and height. onLayout stacks the children from
 * the top, and each placement uses the edges of a view placed before it, so the layout order must
 * be kept.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class PhoneLoginView extends BaseFormLayout {
    public final int viewWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final int viewHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_height");
    /**
     * The inputs and the login button share this width and are placed at left (viewWidth -
     * inputWidth) / 2, which centres them.
     */
    public final int inputWidth = viewWidth - dp(30);

    public PhoneLoginView(Context context) {
        super(context);
        init();
    }

    public final TextView titleText = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final EditText phoneInput = new EditText(getContext());
    public final EditText vertifyInpu = new EditText(getContext());
    /**
     * Only the code input is set to numeric input; the phone input keeps its default input type.
     */
    public final Button ensureButton = new Button(getContext());

    public final View topDivide = new View(getContext());
    public final View bottomDivide = new View(getContext());
    /**
     * Assigned in init() from base helpers that also add them as children, so they are null until
     * then.
     */
    public CheckBox agreeCheckbox = null;
    public TextView readAgreeText = null;
    public TextView protocolText = null;
    public final void init() {
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_phone_login"));
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addPaddedInput(phoneInput, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        addPaddedInput(vertifyInpu, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        vertifyInpu.setInputType(InputType.TYPE_CLASS_NUMBER);
        addButton(ensureButton, inputWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_login_base"));

        agreeCheckbox = getCheckbox();
        readAgreeText = getReadAndAgreeTextView();
        protocolText = getProtocolTextView();

    }
    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleText, viewWidth/2 - titleText.getMeasuredWidth()/2, 0);
        // The title is placed at top 0, so this top centres the back button on the title's height.
        // For example, a 90 px title and a 60 px button give a top of 15.
        layoutAt(backButton, dp(15), titleText.getMeasuredHeight()/2 - backButton.getMeasuredHeight()/2);
        layoutAt(topDivide, viewWidth/2 - topDivide.getMeasuredWidth()/2, titleText.getBottom());
        layoutAt(bottomDivide, viewWidth/2 - bottomDivide.getMeasuredWidth()/2, topDivide.getBottom());
        layoutAt(phoneInput, (viewWidth - inputWidth)/2, bottomDivide.getBottom() + dp(10));
        layoutAt(vertifyInpu, (viewWidth - inputWidth)/2, phoneInput.getBottom() + dp(10));
        layoutAt(ensureButton, (viewWidth - inputWidth)/2, vertifyInpu.getBottom() + dp(15));
        // The checkbox and the two texts are centred as one row by subtracting half their summed
        // widths from the page centre.
        layoutAt(agreeCheckbox, viewWidth/2 - (agreeCheckbox.getMeasuredWidth() + readAgreeText.getMeasuredWidth() + protocolText.getMeasuredWidth())/2,
                ensureButton.getBottom() + dp(5));
        layoutAt(readAgreeText, agreeCheckbox.getRight(), agreeCheckbox.getBottom() - agreeCheckbox.getMeasuredHeight()/2 - readAgreeText.getMeasuredHeight()/2);
        layoutAt(protocolText, readAgreeText.getRight(), readAgreeText.getTop());

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(backButton);
        measureChild(topDivide);
        measureChild(bottomDivide);
        measureChild(phoneInput);
        measureChild(vertifyInpu);
        measureChild(ensureButton);
        measureChild(agreeCheckbox);
        measureChild(readAgreeText);
        measureChild(protocolText);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * Adds a short 80 dp bar above a line as wide as the inputs, both 2 dp tall in the base
     * colour; onLayout puts the line directly under the bar with no gap.
     */
    public final void addDividers() {
        MarginParams topDivideLayoutParams = new MarginParams(dp(80), dp(2));
        topDivide.setLayoutParams(topDivideLayoutParams);
        topDivide.setBackgroundColor(colorBase);
        addView(topDivide);

        MarginParams bottomDivideLayoutParams = new MarginParams(inputWidth, dp(2));
        bottomDivide.setLayoutParams(bottomDivideLayoutParams);
        bottomDivide.setBackgroundColor(colorBase);
        addView(bottomDivide);
    }
}
