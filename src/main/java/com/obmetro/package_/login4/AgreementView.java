/*
 * Shows a user registration agreement page with a fixed title, a back button, two dividers and a
 * WebView below them. The constructor runs initViews to create and add the children. onMeasure
 * sizes every child and then fixes the page at the resource width and 290dp. onLayout stacks the
 * title, dividers and WebView downward, each one placed from the bottom of the one before. Nothing
 * in this class loads content into the WebView.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class AgreementView extends BaseFormView{

        public final int loginPageWidth = (int) ResourceUtil2.getDimension2(this.getContext(), "bok_dimen_login_page_width");
        /**
         * This page is a fixed 290dp tall, while the other login pages read their height from a
         * resource.
         */
        public final int pageHeight = dp(290);

        public final TextView agreementText = new TextView(getContext());
        public final ImageButton backButton = new ImageButton(getContext());
        public final WebView agreementWebView = new WebView(getContext());
        public final View topDivider = new View(getContext()), bottomDivider = new View(getContext());

        public final int contentWidth = loginPageWidth - dp(30);

        public AgreementView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            // The title is a literal Chinese string meaning "user registration agreement", not a
            // string resource.
            addTitle(agreementText, "用户注册协议");
            addIconButton(backButton, "bok_xml_selector_back_base_color");
            addDividers();
            addWebView();
        }

        public final void addWebView() {
            // The WebView is as wide as the content (page width minus 30dp) and 220dp tall.
            // Together with the 10dp gap, that uses 230dp of the 290dp page and leaves about 60dp
            // for the title and the two 2dp dividers.
            agreementWebView.setLayoutParams(new MarginParams(
                    loginPageWidth - dp(30),
                    dp(200 + 20))
            );
            addView(agreementWebView);
        }

        @Override
        public void setupViews() {
            this.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_page_bg"));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            layoutAt(agreementText, loginPageWidth / 2 - agreementText.getMeasuredWidth() / 2, 0);
            layoutAt(backButton, dp(15), agreementText.getMeasuredHeight() / 2 - backButton.getMeasuredHeight() / 2);
            layoutAt(topDivider, loginPageWidth / 2 - topDivider.getMeasuredWidth() / 2, agreementText.getBottom());
            layoutAt(bottomDivider, loginPageWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
            // Because the WebView is as wide as the content, centring it gives the same 15dp inset
            // as the wide divider.
            layoutAt(agreementWebView, loginPageWidth / 2 - agreementWebView.getMeasuredWidth() / 2, bottomDivider.getBottom() + dp(10));
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            measureChild(agreementText);
            measureChild(backButton);
            measureChild(topDivider);
            measureChild(bottomDivider);
            measureChild(agreementWebView);
            setMeasuredDimension(loginPageWidth, pageHeight);
        }

        /**
         * Adds the same divider pair as the other login pages: an 80dp accent line over a line as
         * wide as the content, both 2dp tall.
         */
        public final void addDividers() {
            topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
            topDivider.setBackgroundColor(colorBase);
            addView(topDivider);
            bottomDivider.setLayoutParams(new MarginParams(contentWidth, dp(2)));
            bottomDivider.setBackgroundColor(colorBase);
            addView(bottomDivider);
        }
    }
