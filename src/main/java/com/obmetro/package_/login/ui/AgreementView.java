/*
 * Builds a fixed-size agreement page: a title row with a close button, two coloured divider lines,
 * and a WebView below them. The field initializers create every child, and initViews then adds
 * them. onMeasure measures each child and forces the page to pageWidth by pageHeight. onLayout
 * stacks the children from top to bottom, placing each one from the bottom edge of the view laid
 * out before it.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

/**
 * Description 协议与隐私策略视图
 */
public class AgreementView extends BaseViewGroup {
    /**
     * 页面宽度
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * 页面高度
     */
    public final int pageHeight = dpToPx(290);
    /**
     * 标题
     */
    public final TextView titleText = new TextView(getContext());
    /**
     * 关闭按钮
     */
    public final ImageButton closeButton = new ImageButton(getContext());
    /**
     * 协议WebView
     */
    public final WebView agreementWebView = new WebView(getContext());
    /**
     * 分割线
     */
    public final View topDivider = new View(getContext());
    /**
     * 分割线
     */
    public final View bottomDivider = new View(getContext());
    /**
     * 内容宽度
     */
    public final int contentWidth = pageWidth - dpToPx(30);

    public AgreementView(Context context) {
        super(context);
        // initViews runs after all field initializers have run, so pageWidth, contentWidth and
        // every child view already exist when it configures and adds them.
        initViews();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    public final void initViews() {
        /*标题*/
        setupTitle(titleText, "用户注册协议");
        /*返回按钮*/
        setupImageButton(closeButton, "bok_xml_selector_back_base_color");
        /*分割线*/
        addDividers();
        /*WebView*/
        addWebView();
    }

    /**
     * 添加协议WebView
     */
    public final void addWebView() {
        // The width equals contentWidth, which leaves dpToPx(15) on each side once the view is
        // centered; 220dp of the 290dp page height goes to the WebView.
        agreementWebView.setLayoutParams(new MarginParams(pageWidth - dpToPx(30), dpToPx(220)));
        addView(agreementWebView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        // Centers the button vertically on the title row: with a 40px title and a 30px button, the
        // top is 20 - 15 = 5.
        layoutAt(closeButton, dpToPx(15), titleText.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2);
        // Each placement after the title reads getBottom() of the view placed just before it in
        // this pass, so these calls must keep their order.
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(agreementWebView, (pageWidth / 2 - agreementWebView.getMeasuredWidth() / 2), bottomDivider.getBottom() + dpToPx(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(agreementWebView);
        // Replaces whatever size super.onMeasure set, so the page keeps its fixed size whatever
        // measure specs the parent passes.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    /**
     * Description 添加分割线
     */
    public final void addDividers() {
        //分割线
        topDivider.setLayoutParams(new MarginParams(dpToPx(80), dpToPx(2)));
        topDivider.setBackgroundColor(baseColor);
        addView(topDivider);
        //分割线
        bottomDivider.setLayoutParams(new MarginParams(contentWidth, dpToPx(2)));
        bottomDivider.setBackgroundColor(baseColor);
        addView(bottomDivider);
    }
}
