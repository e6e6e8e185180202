/*
 * Lays out a fixed-size card with a centered title, a scrolling text area below it and one
 * centered button at the bottom. Sizes are computed once in field initializers from the screen
 * metrics. initViews adds and styles the children, onMeasure measures them and forces the card to
 * dialogWidth by dialogHeight, and onLayout stacks them from top to bottom. Callers set the text
 * through contentText after construction.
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
 * 授权视图
 */
public class PermissionView extends BaseFormView {
    // 计算得出的尺寸（通过运算生成）
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    /**
     * Field initializers run after super(context), so getResources() and getContext() work here,
     * and they finish before the constructor calls initViews.
     */
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int margin = dp(20);
    /**
     * Uses the shorter screen side, so the width is the same in portrait and landscape.
     */
    public final int dialogWidth = Math.min(screenWidth, screenHeight) - dp(60);
    public final int maxContentHeight = dp(220);
    /**
     * Taking dp(n) as n pixels on a 360 by 640 screen: dialogWidth is 300, dialogHeight is
     * min(220, 340) = 220, contentHeight is 220 - 60 - 40 = 120 and contentWidth is 300 - 40 =
     * 260.
     */
    public final int dialogHeight = Math.min(maxContentHeight, Math.min(screenWidth, screenHeight) - dp(20));
    public final int smallPadding = dp(30);
    public final int contentHeight = dialogHeight - smallPadding * 2 - dp(40);
    public final int contentWidth = dialogWidth - margin * 2;
    // 组件
    public final TextView titleView = new TextView(getContext());
    public final TextView agreeButton = new TextView(getContext());
    public final ScrollView contentScroll = new ScrollView(getContext());
    public final TextView contentText = new TextView(getContext());

    public PermissionView(Context context) {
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
        // Every button gets the same fixed size: dp(120) wide and smallPadding tall.
        view.setLayoutParams(new MarginParams(dp(120), smallPadding));
        view.setGravity(Gravity.CENTER);
        addView(view);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleX = (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2;
        layoutAt(titleView, titleX, 0);

        int scrollX = (getMeasuredWidth() - contentScroll.getMeasuredWidth()) / 2;
        // The scroll area starts right at the title's bottom edge, while the button is pinned
        // dp(10) above getBottom() regardless of how tall the content is.
        layoutAt(contentScroll, scrollX, titleView.getBottom());

        // 同意按钮
        layoutAt(agreeButton, (getMeasuredWidth() - agreeButton.getMeasuredWidth()) / 2, getBottom() - agreeButton.getMeasuredHeight() - dp(10));

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量子视图
        measureChild(titleView);
        measureChild(agreeButton);
        measureChild(contentScroll);
        // Whatever the measure specs ask, the view reports dialogWidth by dialogHeight.
        measureChild(contentText);

        // 设置视图的宽高
        setMeasuredDimension(dialogWidth, dialogHeight);
    }

    public final void initViews() {
        // 标题
        addTitle(titleView, "权限使用说明");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // 同意按钮
        styleButton(agreeButton, "我已阅读");
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorBase);
        drawable.setCornerRadius(10.0F);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.WHITE);

        // 内容区
        contentScroll.setLayoutParams(new MarginParams(contentWidth, contentHeight));
        contentScroll.setVerticalScrollBarEnabled(false);
        addView(contentScroll);

        contentText.setLayoutParams(new MarginParams(contentWidth, contentHeight));
        contentText.setText("显示的内容");
        contentText.setTextColor(Color.parseColor("#9B9B9B"));
        contentText.setGravity(Gravity.CENTER_VERTICAL);  // 垂直居中
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentScroll.addView(contentText);

    }
}
