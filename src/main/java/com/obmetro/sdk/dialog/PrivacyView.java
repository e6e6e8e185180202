/*
 * Builds the privacy card: title on top, scrolling start-aligned text in the middle and two
 * buttons sharing one row at the bottom. Sizes come from field initializers based on the screen
 * metrics. initViews creates and styles the children, onMeasure measures them and forces the card
 * to dialogWidth by dialogHeight, and onLayout places them. FadeOutListener can set this view's
 * alpha when an animation ends.
 */
package com.obmetro.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 隐私政策视图
 */
public class PrivacyView extends BaseFormView {


    // 计算得出的尺寸（通过运算生成）
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dp(20);
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dp(60);
    /**
     * Despite the name, this caps dialogHeight, not a width.
     */
    public final int maxContentWidth = dp(320);
    /**
     * With dp(n) as n pixels on a 360 by 640 screen: dialogWidth = 300 and dialogHeight = min(320,
     * 340) = 320, so the card is taller than wide; contentHeight = 320 - 60 - 40 = 220 and
     * contentWidth = 300 - 40 = 260.
     */
    public final int dialogHeight = Math.min(maxContentWidth, Math.min(screenWidth, screenHeight) - dp(20));
    public final int smallPadding = dp(30);
    public final int contentHeight = dialogHeight - smallPadding * 2 - dp(40);
    public final int contentWidth = dialogWidth - margin * 2;
    // 组件
    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final TextView disagreeButton = new TextView(getContext());
    public final ScrollView contentScroll = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public PrivacyView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10);
        setBackground(background);
    }

    public final void styleButton(TextView view, String text) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new MarginParams(dp(120), smallPadding));
        view.setGravity(Gravity.CENTER);
        addView(view);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleX = (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2;
        layoutAt(titleView, titleX, 0);

        int scrollX = (getMeasuredWidth() - contentScroll.getMeasuredWidth()) / 2;
        // The content area starts at the title's bottom, so title height plus contentHeight must
        // stay within dialogHeight minus the button row and dp(10), or the buttons overlap the
        // text.
        layoutAt(contentScroll, scrollX, titleView.getBottom());

        // 按钮
        layoutAt(disagreeButton, margin, getBottom() - disagreeButton.getMeasuredHeight() - dp(10));
        // Reads disagreeButton.getTop(), so disagreeButton must be laid out first in this pass;
        // otherwise the value is from the previous layout.
        layoutAligned(agreeButton, margin, disagreeButton.getTop(), true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量子视图
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(disagreeButton);
        measureChild(contentScroll);
        measureChild(contentText);

        // 设置视图的宽高
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    public final void initViews() {
        // 标题
        addTitle(titleView, "个人信息保护指引");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // 同意按钮
        styleButton(agreeButton, "同意");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorBase);
        drawable.setCornerRadius(10.0F);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.WHITE);

        // Both buttons go through styleButton, so each is dp(120) wide and smallPadding tall; only
        // the agree button gets a filled background.
        styleButton(disagreeButton, "暂不使用");
        disagreeButton.setTextColor(Color.parseColor("#393C44"));

        // 内容区
        contentScroll.setLayoutParams(new MarginParams(contentWidth, contentHeight));
        contentScroll.setVerticalScrollBarEnabled(false);
        addView(contentScroll);

        contentText.setLayoutParams(new MarginParams(contentWidth, contentHeight));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        // Gravity.START keeps long text at the top-start so it reads and scrolls from its
        // beginning, unlike the vertically centered text in PermissionView.
        contentText.setGravity(Gravity.START);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentScroll.addView(contentText);

    }
}
