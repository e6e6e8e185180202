/*
 * Builds a two-field real-name form: name and ID card inputs, a verify button and a success label,
 * sized by screen orientation. Field initializers set portrait sizes, and the constructor replaces
 * them in landscape before adding the children, since the inputs and button are created at
 * contentWidth. Layout stacks the inputs and shows either the button or the success label in the
 * same slot, depending on the button's visibility.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;

public class RealNameInputView extends BaseFormView {
    /**
     * These are portrait defaults. Field initializers run before the constructor body, which
     * overwrites these four values in landscape. With a 1080 px screen and dp(20) = 40,
     * viewWidth is 1040 and contentWidth is 1000.
     */
    public int viewWidth = getResources().getDisplayMetrics().widthPixels - dp(20);
    public int contentWidth = viewWidth - dp(10 * 2);
    public int topMargin = dp(10);
    /**
     * inputHeight and buttonHeight come from BaseFormView. The formula adds three 15 dp units of
     * spacing to two inputs and one button.
     */
    public int viewHeight = inputHeight * 2 + buttonHeight + dp(15 * 3);

    public final EditText nameInput = new EditText(getContext());
    public final EditText idCardInput = new EditText(getContext());
    public final Button verifyButton = new Button(getContext());
    public final TextView successText = new TextView(getContext());

    public RealNameInputView(Context context) {
        super(context);
        // In landscape the form takes half the screen width. On a 2340 px wide screen with dp(20)
        // = 40, viewWidth is 1130 and contentWidth is 1090, and the top margin and spacing also
        // grow.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWidth = getResources().getDisplayMetrics().widthPixels / 2 - dp(20);
            contentWidth = viewWidth - dp(10 * 2);
            topMargin = dp(20);
            viewHeight = inputHeight * 2 + buttonHeight + dp(55);
        }
        // Called after the orientation branch, so the children are sized with the final
        // contentWidth.
        initViews();
    }

    @Override
    public int getExtraSpace() {
        // Reports the whole form height, the same value used as the measured height.
        return viewHeight;
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 布局输入框
        layoutAt(nameInput, viewWidth / 2 - nameInput.getMeasuredWidth() / 2, topMargin);
        // The ID field shares the name field's left edge and sits 10 dp below it.
        layoutAt(idCardInput, nameInput.getLeft(), nameInput.getBottom() + dp(10));

        // 根据按钮/文字显隐布局
        if (verifyButton.getVisibility() == View.INVISIBLE || verifyButton.getVisibility() == View.GONE) {
            layoutAt(successText, viewWidth / 2 - successText.getMeasuredWidth() / 2, 
                    idCardInput.getBottom() + dp(15));
        } else {
            layoutAt(verifyButton, viewWidth / 2 - verifyButton.getMeasuredWidth() / 2, 
                    idCardInput.getBottom() + dp(15));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(nameInput);
        measureChild(idCardInput);
        measureChild(verifyButton);
        measureChild(successText);
        // All four children are measured whatever their visibility, and the form's own size
        // ignores the measure specs.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void initViews() {
        // 姓名输入框
        addPaddedInput(nameInput, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_real_name_text"));
        nameInput.setGravity(Gravity.CENTER);
        
        // 身份证输入框
        addPaddedInput(idCardInput, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_id_card_text"));
        idCardInput.setGravity(Gravity.CENTER);
        
        // 验证按钮
        addButton(verifyButton, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_verify_text"));
        
        // 成功提示
        addLabel(successText, ResourceUtil2.getStringValue(getContext(), "bok_string_real_name_success_text"));
    }

    /**
     * Abstract pair of click callbacks, one for a primary and one for a secondary action.
     */
    public static abstract class ClickHandler {
        public abstract void onPrimaryClick(View v);
        public abstract void onSecondaryClick(View v);
    }
}
