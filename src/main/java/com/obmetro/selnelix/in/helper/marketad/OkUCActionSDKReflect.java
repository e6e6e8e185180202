/*
 * Initialises SDK with a config chained from CONFIG's builder, logs launch from loadAd and exit
 * from onDestroy, and reports payments as an event built from EVENTS and handed to SDK. Every step
 * goes through ActionReflect, so a null from any builder step carries through to build and the
 * final call is skipped.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;

/**
 * UC (Gism) attribution: app id and name from UC_AD_APP_ID / UC_AD_APP_NAME; app launch once the
 * SDK is initialised, exit, and paid orders are reported.
 */
public class OkUCActionSDKReflect implements AdApi {
    public static final String SDK = "com.gism.sdk.GismSDK";
    public static final String CONFIG = "com.gism.sdk.GismConfig";
    public static final String EVENTS = "com.gism.sdk.GismEventBuilder";
    public static final String EVENT = "com.gism.sdk.GismEvent";

    @Override
    public void init(Application application) {
        // newBuilder is static on CONFIG, and its result starts the chain.
        Object builder = ActionReflect.callStatic(CONFIG, "newBuilder", new Class[]{Context.class}, application);
        builder = ActionReflect.call(builder, "appID", new Class[]{String.class}, AdConfig.getUcAdAppId(application));
        builder = ActionReflect.call(builder, "appName", new Class[]{String.class}, AdConfig.getUcAdAppName(application));
        // The ad id from config serves as the channel.
        builder = ActionReflect.call(builder, "appChannel", new Class[]{String.class}, AdConfig.getAdId(application));
        Object config = ActionReflect.call(builder, "build", new Class[]{});
        if (config == null) {
            return;
        }
        try {
            // CONFIG's Class object is the exact parameter type getMethod needs.
            ActionReflect.callStatic(SDK, "init", new Class[]{Class.forName(CONFIG)}, config);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        ActionReflect.callStatic(SDK, "onLaunchApp", new Class[]{});
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onResumeShow(Activity activity) {
    }

    @Override
    public void onShow(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // Sent on every onDestroy the host passes on.
        ActionReflect.callStatic(SDK, "onExitApp", new Class[]{});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setPrice(String price) {
        Object builder = ActionReflect.callStatic(EVENTS, "onPayEvent", new Class[]{});
        // The payment is always marked successful.
        builder = ActionReflect.call(builder, "isPaySuccess", new Class[]{boolean.class}, true);
        // Whole yuan as a float, e.g. "6" gives 6.0f.
        builder = ActionReflect.call(builder, "payAmount", new Class[]{float.class}, (float) ActionReflect.toAmount(price));
        Object event = ActionReflect.call(builder, "build", new Class[]{});
        // A missing class or failed build ends here without an event; each failure was already
        // logged.
        if (event == null) {
            return;
        }
        try {
            ActionReflect.callStatic(SDK, "onEvent", new Class[]{Class.forName(EVENT)}, event);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearContext(Context context) {
    }
}
