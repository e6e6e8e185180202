/*
 * Customer-service plugin contract: init and logout with a context, the current user id,
 * new-intent forwarding, and opening the service window with a total-pay string.
 */
package com.obmetro.sdk.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 客服插件，由 OkReflectHelper 反射加载
 */
public interface OkQiyuSdk {

    void init(Context context);

    void logout(Context context);

    String getUserId();

    void onNewIntent(Intent intent, Activity activity);

    void showCustomerServiceWindow(Context context, String totalPay);
}
