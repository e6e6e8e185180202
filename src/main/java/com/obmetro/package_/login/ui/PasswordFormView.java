/*
 * Builds a password-reset form with a phone tip, two password inputs, a verification-code input
 * with a send-code button beside it, and a modify button. Its size comes from the screen: the
 * width is the screen width less dp(20), or half the screen in landscape. The height reserves four
 * inputHeight rows, one buttonHeight and a fixed gap. The constructor settles these sizes before
 * addFormViews creates the children with them; onMeasure then fixes the form to that size, and
 * onLayout stacks the children downward, centered in formWidth.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * Description : 密码设置表单
 */
public class PasswordFormView extends BaseFormView {
    public int formWidth = getResources().getDisplayMetrics().widthPixels - dp(20);
    /**
     * inputHeight and buttonHeight come from the base class, which is fully constructed before
     * these initializers run. The gap covers onLayout's spacing of topMargin + 10 + 10 + 10 + 15
     * dp, which is 55 of the 65 in portrait and 65 of the 75 in landscape.
     */
    public int formHeight = inputHeight * 4 + buttonHeight + dp(65);
    public int fieldWidth = formWidth - dp(20);
    public int topMargin = dp(10);
    public final TextView phoneTip = new TextView(getContext());
    public final EditText passwordInput = new EditText(getContext());
    public final EditText confirmPasswordInput = new EditText(getContext());
    public final EditText verifyCodeInput = new EditText(getContext());
    public final Button getCodeButton = new Button(getContext());
    public final Button modifyButton = new Button(getContext());

    public PasswordFormView(Context context) {
        super(context);
        /*横屏时调整宽度、高度*/
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            formWidth = getResources().getDisplayMetrics().widthPixels / 2 - dp(20);
            fieldWidth = formWidth - dp(20);
            formHeight = inputHeight * 4 + buttonHeight + dp(75);
            topMargin = dp(20);
        }
        // Called after the landscape check, so the children are created with the final fieldWidth.
        addFormViews();
    }

    @Override
    public int getExtraSpace() {
        return formHeight;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(phoneTip, formWidth / 2 - phoneTip.getMeasuredWidth() / 2, topMargin);
        layoutAt(passwordInput, formWidth / 2 - passwordInput.getMeasuredWidth() / 2, phoneTip.getBottom() + dp(10));
        layoutAt(confirmPasswordInput, passwordInput.getLeft(), passwordInput.getBottom() + dp(10));
        layoutAt(verifyCodeInput, passwordInput.getLeft(), confirmPasswordInput.getBottom() + dp(10));
        // verifyCodeInput is two thirds of fieldWidth and this button is one third less dp(5), so
        // with the dp(5) gap the row fills fieldWidth: for 300px, 200 + 5 + 95 = 300. The button's
        // top centers it vertically on the code input.
        layoutAt(getCodeButton, verifyCodeInput.getRight() + dp(5), verifyCodeInput.getBottom() - verifyCodeInput.getMeasuredHeight() / 2 - getCodeButton.getMeasuredHeight() / 2);
        layoutAt(modifyButton, formWidth / 2 - modifyButton.getMeasuredWidth() / 2, verifyCodeInput.getBottom() + dp(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(phoneTip);
        measureChild(passwordInput);
        measureChild(confirmPasswordInput);
        measureChild(verifyCodeInput);
        measureChild(getCodeButton);
        measureChild(modifyButton);
        setMeasuredDimension(formWidth, formHeight);
    }

    /**
     * 添加表单视图
     */
    public final void addFormViews() {
        phoneTip.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_phone_tip_text"));
        phoneTip.setLayoutParams(new MarginParams(fieldWidth, inputHeight));
        phoneTip.setGravity(Gravity.CENTER);
        phoneTip.setTextColor(colorBase);
        phoneTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(phoneTip);
        /*密码输入框*/
        addPaddedInput(passwordInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password"));
        // setInputType replaces the current input type, so this style only holds when it is
        // applied after addPaddedInput has configured the field.
        setPasswordStyle(passwordInput);
        passwordInput.setGravity(Gravity.CENTER);
        /*密码确认框*/
        addPaddedInput(confirmPasswordInput, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_input_password_again"));
        setPasswordStyle(confirmPasswordInput);
        confirmPasswordInput.setGravity(Gravity.CENTER);
        /*验证码输入框*/
        addPaddedInput(verifyCodeInput, fieldWidth * 2 / 3, ResourceUtil2.getStringValue(getContext(), "bok_string_input_verify_code"));
        verifyCodeInput.setGravity(Gravity.CENTER);
        /*发送验证码按钮*/
        addButton(getCodeButton, fieldWidth / 3 - dp(5), ResourceUtil2.getStringValue(getContext(), "bok_string_get_verify_code"));
        /*修改按钮*/
        addButton(modifyButton, fieldWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_modify_text"));
    }

    /**
     * Hides what is typed.
     */
    public final void setPasswordStyle(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void setupViews() {

    }
}
