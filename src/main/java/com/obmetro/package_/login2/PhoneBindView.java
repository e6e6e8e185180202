/*
 * Lays out a phone-binding form: a phone input, a code input with a get-code button beside it, and
 * a full-width bind button. The constructor derives every size from the screen width and
 * orientation before setupInputs() creates the children, so that order must stay. onMeasure fixes
 * the view to viewWidth by contentHeight. onLayout stacks the children, and each row reads the
 * edges of the one above it.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;

public class PhoneBindView extends BaseFormView {

    public int viewWidth;
    public int innerWidth;
    public int topMargin;
    public int contentHeight;

    public PhoneBindView(Context context) {
        super(context);
        // Portrait uses the full screen width less 20 dp, and landscape half of it less 20 dp. At
        // density 2 on a 1080 px portrait screen, viewWidth is 1040 and innerWidth is 1000.
        viewWidth = getResources().getDisplayMetrics().widthPixels - dp(20);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = getResources().getDisplayMetrics().widthPixels/2 - dp(20);
        }
        innerWidth = viewWidth - dp(20);
        topMargin = dp(10);
        // At density 2 this gives 70 * 2 + 60 + 90 = 290 px in portrait.
        contentHeight = inputHeight * 2 + buttonHeight + dp(45);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topMargin = dp(20);
            contentHeight = inputHeight * 2 + buttonHeight + dp(55);
        }
        setupInputs();
    }

    public final EditText mPhoneInput = new EditText(getContext());
    public final EditText mVerifyInput = new EditText(getContext());
    public final Button mGetVerifyBtn = new Button(getContext());
    public final Button mVerifyBtn = new Button(getContext());

    @Override
    public int getExtraSpace() {
        return contentHeight;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(mPhoneInput, viewWidth/2 - mPhoneInput.getMeasuredWidth()/2, topMargin);
        layoutAt(mVerifyInput, mPhoneInput.getLeft(), mPhoneInput.getBottom() + dp(10));
        // The button sits 5 dp to the right of the code input and is centred vertically on it.
        // With innerWidth 1000, the input is 666 px wide and the button 323 px, so the pair spans
        // 666 + 10 + 323 = 999 px.
        layoutAt(mGetVerifyBtn, mVerifyInput.getRight() + dp(5),
                mVerifyInput.getBottom() - mVerifyInput.getMeasuredHeight()/2 - mGetVerifyBtn.getMeasuredHeight()/2);
        layoutAt(mVerifyBtn, viewWidth/2 - mVerifyBtn.getMeasuredWidth()/2, mVerifyInput.getBottom() + dp(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mPhoneInput);
        measureChild(mVerifyInput);
        measureChild(mGetVerifyBtn);
        measureChild(mVerifyBtn);
        setMeasuredDimension(viewWidth, contentHeight);
    }

    public final void setupInputs() {
        addPaddedInput(mPhoneInput, innerWidth,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_phone"));
        mPhoneInput.setGravity(Gravity.CENTER);
        addPaddedInput(mVerifyInput, innerWidth * 2 / 3,
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        mVerifyInput.setGravity(Gravity.CENTER);
        addButton(mGetVerifyBtn, innerWidth / 3 - dp(5),
                ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        final String bindText = ResourceUtil2.getStringValue(getContext(), "bok_string_bind_text");
        addButton(mVerifyBtn, innerWidth, bindText);
    }
}
