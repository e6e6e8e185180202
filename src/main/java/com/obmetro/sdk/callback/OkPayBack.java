/*
 * Single-method callback run when the user comes back from the pay page.
 */
package com.obmetro.sdk.callback;

/**
 * 支付页返回回调
 */
public interface OkPayBack {
    void onPayBack();
}
