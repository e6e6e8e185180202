/*
 * Builds a fixed-size page that shows the registration agreement in a WebView under a title with a
 * back icon button and two divider bars. The constructor runs initViews to add the children.
 * onMeasure measures them and fixes the size, taking the width from a resource and the height as
 * dp(290). onLayout stacks title, dividers and WebView, each placed from the bottom of the one
 * above.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class RegisterAgreementPage extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    /**
     * Unlike the width, the height is not read from a resource: dp(290) leaves room for the
     * dp(220) WebView plus the title and dividers.
     */
    public final int pageHeight = dp(290);
    // Title
    public final TextView agreementTitle = new TextView(getContext());
    public final ImageButton backButton = new ImageButton(getContext());
    public final WebView webView = new WebView(getContext());
    public final View topDivider = new View(getContext());
    public final View bottomDivider = new View(getContext());
    /**
     * It must stay below pageWidth, since initializers run in order and it would otherwise read
     * pageWidth as 0.
     */
    public final int dividerWidth = pageWidth - dp(30);

    /* region Constructor */

    public RegisterAgreementPage(Context context) {
        super(context);
        initViews();
    }

    /* endregion */

    public final void initViews() {
        // Title
        addTitle(agreementTitle, "用户注册协议");
        // The title text above is a fixed literal rather than a string resource, unlike the other
        // pages.
        addIconButton(backButton, "bok_xml_selector_back_base_color");
        // Divider
        addDividers();
        addWebView();
    }

    public final void addWebView() {
        int width = pageWidth - dp(30);
        // The WebView gets the same width as the bottom divider, pageWidth - dp(30), and a fixed
        // dp(220) height.
        webView.setLayoutParams(new MarginParams(width, dp(220)));
        addView(webView);
    }

    @Override
    public void setupViews() {
        this.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Title
        layoutAt(agreementTitle, pageWidth / 2 - agreementTitle.getMeasuredWidth() / 2, 0);
        // Icon back
        layoutAt(backButton, dp(15), agreementTitle.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
        layoutAt(topDivider, pageWidth / 2 - topDivider.getMeasuredWidth() / 2, agreementTitle.getBottom());
        layoutAt(bottomDivider, pageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // WebView
        int webViewLeft = pageWidth / 2 - webView.getMeasuredWidth() / 2;
        int webViewTop = bottomDivider.getBottom() + dp(10);
        layoutAt(webView, webViewLeft, webViewTop);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Title
        measureChild(agreementTitle);
        measureChild(backButton);
        // Divider
        measureChild(topDivider);
        measureChild(bottomDivider);
        // WebView
        measureChild(webView);
        // This overrides the size from super.onMeasure, so the page ignores what the parent
        // offers.
        setMeasuredDimension(pageWidth, pageHeight);
    }

    public final void addDividers() {
        // topDivider
        int dividerHeight = dp(2);
        topDivider.setLayoutParams(new MarginParams(dp(80), dividerHeight));
        topDivider.setBackgroundColor(colorBase);
        addView(topDivider);
        // bottomDivider
        bottomDivider.setLayoutParams(new MarginParams(dividerWidth, dividerHeight));
        bottomDivider.setBackgroundColor(colorBase);
        addView(bottomDivider);
    }
}
