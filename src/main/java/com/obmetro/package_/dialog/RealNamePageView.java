/*
 * Draws a real-name verification page with a centred title and close button, two dividers, a
 * notice paragraph, name and ID card inputs and a verify button. The page size comes from
 * dimension resources looked up by name. initViews adds every child once from the constructor.
 * onMeasure fixes the page at those dimensions, and onLayout stacks the children top to bottom,
 * placing each from the bottom edge of the one above.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.MarginParams;

public class RealNamePageView extends com.obmetro.package_.widgets.BaseFormView {
    /**
     * The dimensions are read as floats and cast to int, which drops any fractional pixel.
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_real_name_page_width");
    public final int pageHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_real_name_page_height");

    public final TextView titleText = new TextView(getContext());
    public final ImageButton closeButton = new ImageButton(getContext());
    public final TextView agreementText = new TextView(getContext());
    public final EditText nameInput = new EditText(getContext());
    public final EditText idCardInput = new EditText(getContext());
    public final Button verifyButton = new Button(getContext());
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());
    /**
     * Must stay below pageWidth, because field initializers run in textual order and an earlier
     * position would read pageWidth as 0. With pageWidth 600 and dp(30) = 60, contentWidth is 540.
     */
    public final int contentWidth = pageWidth - dp(15 * 2);

    public RealNamePageView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 标题
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // The close button is offset 15 dp through the aligned helper and centred vertically on
        // the title's measured height.
        layoutAligned(closeButton, dp(15), 
            titleText.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);

        // 分割线
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        // The bottom divider starts exactly where the top one ends, with no gap.
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());

        // 提示文本
        layoutAt(agreementText, (getMeasuredWidth() - agreementText.getMeasuredWidth()) / 2, 
            bottomDivider.getBottom() + dp(10));

        // 输入框和按钮
        layoutAt(nameInput, (pageWidth - contentWidth) / 2, agreementText.getBottom() + dp(10));
        layoutAt(idCardInput, (pageWidth - contentWidth) / 2, nameInput.getBottom() + dp(10));
        layoutAt(verifyButton, (pageWidth - contentWidth) / 2, idCardInput.getBottom() + dp(15));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量所有子视图
        measureChild(titleText);
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(agreementText);
        measureChild(nameInput);
        measureChild(idCardInput);
        measureChild(verifyButton);

        // The measure specs are ignored, so the page is always the resource-defined size.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void initViews() {
        // 标题和关闭按钮
        addTitle(titleText, ResourceUtil2.getStringValue(getContext(), "bok_string_real_name_verify_text"));
        addIconButton(closeButton, "bok_xml_selector_close_base_color");
        
        // 分割线
        addDividers();
        
        // 输入框和按钮
        addPaddedInput(nameInput, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_real_name_text"));
        addPaddedInput(idCardInput, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_input_id_card_text"));
        addButton(verifyButton, contentWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_verify_text"));
        
        // 提示文本
        addLabel(agreementText, 
                "根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
        // Replaces the params set by addLabel with a width of pageWidth - dp(20) and a height of
        // -2, Android's WRAP_CONTENT value. The text can then wrap to as many lines as it needs.
        agreementText.setLayoutParams(new MarginParams(pageWidth - dp(20), -2));
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Start gravity aligns the wrapped lines to the leading edge instead of centring them.
        agreementText.setGravity(Gravity.START);
    }

    /**
     * Adds the top divider, then the bottom one, both painted in colorBase.
     */
    public final void addDividers() {
        // 顶部分割线
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        
        // 底部分割线
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dp(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
