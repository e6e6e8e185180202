/*
 * Runs a Runnable on click at most once per second. It ignores clicks that come within 1000 ms of
 * the last accepted one, or of construction.
 */
package com.obmetro.sdk.privated.utils;

import android.view.View;

/**
 * 组件点击事件<br />
 */
public class ThrottledClickListener implements View.OnClickListener {
    private Runnable action = null;
    private long lastClickTime = System.currentTimeMillis();

    public ThrottledClickListener(Runnable $action) {
        action = $action;
    }

    @Override
    public void onClick(View view) {
        if (view != null && action != null) {
            if (lastClickTime > 0) {
                // The gap must be strictly more than 1000 ms. If the listener is built at 0,
                // clicks at 500 and 1000 are dropped, and one at 1001 runs and resets the mark.
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    action.run();
                }
            } else {
                lastClickTime = System.currentTimeMillis();
                action.run();
            }

        }
    }
}
