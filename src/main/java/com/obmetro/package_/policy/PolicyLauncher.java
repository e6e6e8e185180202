/*
 * Opens a full-screen web page in a dialog over the given activity. Both public entry points pass
 * the same OrderManager value as the url. showPolicy does nothing unless it has a live activity
 * and a non-empty url.
 */
package com.obmetro.package_.policy;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmetro.package_.activate.OrderManager;

/**
 * Shows the minor-protection policy page (the "login_before_minor_policy" url kept by
 * OrderManager) in a dialog.
 */
public class PolicyLauncher {

    /**
     * Before login, once the game's age type says the policy applies.
     */
    public static void showLoginPolicy(Activity activity) {
        showPolicy(activity, OrderManager.getInstance().getTradeNo());
    }

    /**
     * After the role enters the game.
     */
    public static void showMinorPolicy(Activity activity) {
        showPolicy(activity, OrderManager.getInstance().getTradeNo());
    }

    public static void showPolicy(Activity activity, String url) {
        // A finishing activity can no longer host a dialog window, so that case returns early.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        WebView webView = new WebView(activity);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Tapping outside the web view closes the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
