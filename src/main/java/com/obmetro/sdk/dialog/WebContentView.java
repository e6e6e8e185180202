/*
 * Lays out a full-height page with a centered title, a close icon at the title's left edge, and a
 * WebView filling the rest. The view always measures itself as the shorter screen side by the full
 * screen height. initViews sizes the WebView from those same figures minus the title height and
 * margins, and onLayout places it dp(10) below the title. WebDialog fills in the title text, close
 * action and URL.
 */
package com.obmetro.sdk.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * WebView内容视图
 */
public class WebContentView extends BaseFormView {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    /**
     * Shorter screen side, used as the page width in both orientations.
     */
    public final int minSize = Math.min(screenWidth, screenHeight);

    // 组件
    public final TextView titleView = new TextView(getContext());
    public final ImageView closeIcon = new ImageView(getContext());
    public final WebView webView = new WebView(getContext());

    public WebContentView(Context context) {
        this(context, null);
    }

    public WebContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @Override
    public void setupViews() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(20);
        setBackground(background);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 中间
        int titleX = (getMeasuredWidth() - titleView.getMeasuredWidth()) / 2;
        layoutAt(titleView, titleX, 0);

        // 关闭按钮
        layoutAt(closeIcon, dp(10), (titleView.getMeasuredHeight() - closeIcon.getMeasuredHeight()) / 2);

        int webViewX = (getMeasuredWidth() - webView.getMeasuredWidth()) / 2;
        layoutAt(webView, webViewX, titleView.getBottom() + dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips super.onMeasure; the setMeasuredDimension call below completes the measure pass
        // and ignores the incoming specs.
        measureChild(titleView);
        measureChild(closeIcon);
        measureChild(webView);

        setMeasuredDimension(minSize, screenHeight);
    }


    public final void initViews() {
        // 标题
        addTitle(titleView, "服务协议");
        titleView.setTextColor(Color.parseColor("#393C44"));

        // 关闭按钮
        addIcon(closeIcon, "bok_png_back_grey");

        // The width leaves dp(10) on each side. The height subtracts titleHeight and dp(20)
        // from the screen height.
        webView.setLayoutParams(new MarginParams(minSize - dp(10) * 2, screenHeight - titleHeight - dp(20)));
        addView(webView);
    }
}
