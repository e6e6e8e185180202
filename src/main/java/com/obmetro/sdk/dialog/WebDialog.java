/*
 * Shows a given URL in a full-height dialog built from WebContentView, titled with the given text.
 * Back and outside touches don't cancel it, so within this class only the close icon dismisses it.
 * The WebView is configured before loadUrl, so the settings already apply to the first page load.
 */
package com.obmetro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 网页弹窗
 */
public class WebDialog extends Dialog {
    public final Context context;
    public final String title;
    public final String url;

    public WebDialog(Context context, String title, String url) {
        super(context, android.os.Build.VERSION.SDK_INT >= 21 ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
        this.context = context;
        this.title = title;
        this.url = url;
        // 设置弹窗属性
        setCancelable(false);  // 禁止取消
        setCanceledOnTouchOutside(false);  // 禁止点击外部关闭
    }

    // 配置WebView
    public final void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // Text zoom is a percentage: 50 draws page text at half its default size.
        webSettings.setTextZoom(50);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);

        // Built with the context passed in, which PrivacyPolicyDialog supplies as its activity.
        WebContentView contentView = new WebContentView(context);
        setContentView(contentView);

        // 设置标题
        contentView.titleView.setText(title);
        // 返回按钮事件
        contentView.closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebDialog.this.dismiss();
            }
        });
        configureWebView(contentView.webView);
        // 加载URL
        contentView.webView.loadUrl(url);


        // 设置弹窗类型
        getWindow().setType(2);
    }

}
