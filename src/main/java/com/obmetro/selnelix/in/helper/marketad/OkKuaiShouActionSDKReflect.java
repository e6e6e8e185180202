/*
 * Builds an AGENT config by chaining BUILDER calls through ActionReflect, then initialises AGENT
 * with it; loadAd reports activation, resume and pause report page state, and setPrice reports a
 * payment in yuan. Each builder step answers the builder for the next, so a null anywhere carries
 * through to build and stops init.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;

/**
 * Kuaishou (TurboAgent) attribution: app id and name from KS_APP_ID / KS_APP_NAME; activation
 * once the SDK is initialised, page resume/pause and paid orders are reported.
 */
public class OkKuaiShouActionSDKReflect implements AdApi {
    public static final String AGENT = "com.kwai.monitor.log.TurboAgent";
    public static final String CONFIG = "com.kwai.monitor.log.TurboConfig";
    /**
     * The $ binary name is the form Class.forName needs for a nested class.
     */
    public static final String BUILDER = "com.kwai.monitor.log.TurboConfig$TurboConfigBuilder";

    @Override
    public void init(Application application) {
        Object builder = ActionReflect.callStatic(BUILDER, "create", new Class[]{Context.class}, application);
        builder = ActionReflect.call(builder, "setAppId", new Class[]{String.class}, AdConfig.getKsAppId(application));
        builder = ActionReflect.call(builder, "setAppName", new Class[]{String.class}, AdConfig.getKsAppName(application));
        // The channel is the ad id from config.
        builder = ActionReflect.call(builder, "setAppChannel", new Class[]{String.class}, AdConfig.getAdId(application));
        builder = ActionReflect.call(builder, "setEnableDebug", new Class[]{boolean.class}, AdConfig.isDebug(application));
        // An empty Class array selects the no-argument build.
        Object config = ActionReflect.call(builder, "build", new Class[]{});
        // Null here covers a missing class, a failed setter or a failed build, each already
        // logged.
        if (config == null) {
            return;
        }
        try {
            // init's parameter is declared as the CONFIG type, so that exact Class must be given;
            // Object.class would not match.
            ActionReflect.callStatic(AGENT, "init", new Class[]{Class.forName(CONFIG)}, config);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
        ActionReflect.callStatic(AGENT, "onAppActive", new Class[]{});
    }

    @Override
    public void onResume(Activity activity) {
        ActionReflect.callStatic(AGENT, "onPageResume", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onResumeShow(Activity activity) {
    }

    @Override
    public void onShow(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        ActionReflect.callStatic(AGENT, "onPagePause", new Class[]{Activity.class}, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setPrice(String price) {
        // Whole yuan as a double, e.g. "6" gives 6.0, not fen.
        ActionReflect.callStatic(AGENT, "onPay", new Class[]{double.class}, (double) ActionReflect.toAmount(price));
    }

    @Override
    public void clearContext(Context context) {
    }
}
