/*
 * Shows a titled agreement page at the resource width and a fixed dp(290) height. The page holds a
 * hard-coded title with a back icon, two dividers and a web view below them. initViews, run by the
 * constructor, adds the children, onMeasure measures them and forces the page size, and onLayout
 * stacks them downward from the title.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class AgreementPage extends BaseFormLayout {
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * A fixed height rather than a resource value. The content below the title takes 2 + 2 + 10 +
     * 220 = 234 dp, which leaves 56 dp for the title row.
     */
    public final int pageHeight = dp(290);

    public final TextView titleText = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    /**
     * Gets no URL or content in this class; as a public field it can be loaded by code that holds
     * the page.
     */
    public final WebView agreementWebView = new WebView(getContext());
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());
    public final int webViewWidth = pageWidth - dp(30);
    public AgreementPage(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        addTitle(titleText, "用户注册协议");
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        addDividers();
        addWebView();
    }

    public final void addWebView() {
        // pageWidth - dp(30) equals webViewWidth, so the web view matches the bottom divider's
        // width and lines up under it once centred.
        agreementWebView.setLayoutParams(new MarginParams(pageWidth - dp(30), dp(220)));
        addView(agreementWebView);
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    /**
     * Each child after the title is placed from the bottom of the one before it, so this order
     * must be kept.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleText, pageWidth / 2 - titleText.getMeasuredWidth() / 2, 0);
        layoutAt(backButton, dp(15), titleText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, titleText.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        layoutAt(agreementWebView, pageWidth / 2 - agreementWebView.getMeasuredWidth() / 2, bottomDivider.getBottom() + dp(10));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleText);
        measureChild(backButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(agreementWebView);
        setMeasuredDimension(pageWidth, pageHeight);
    }


    public final void addDividers() {
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(webViewWidth, dp(2)));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }


}
