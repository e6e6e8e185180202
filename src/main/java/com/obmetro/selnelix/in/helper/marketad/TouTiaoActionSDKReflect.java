/*
 * Initialises APP_LOG with an INIT_CONFIG built from app id and ad id, reports page resume and
 * pause with the activity, and reports purchases through GAME_REPORT. loadAd and the other hooks
 * are empty, and all calls go through ActionReflect, so failures are logged and skipped.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;

/**
 * Toutiao (Ocean Engine AppLog) attribution: app id from TOU_TIAO_APP_ID, the ad id as
 * channel; page resume/pause and paid orders are reported.
 */
public class TouTiaoActionSDKReflect implements AdApi {
    public static final String APP_LOG = "com.bytedance.applog.AppLog";
    public static final String INIT_CONFIG = "com.bytedance.applog.InitConfig";
    public static final String GAME_REPORT = "com.bytedance.applog.GameReportHelper";

    @Override
    public void init(Application application) {
        // Built with the two-String constructor; null means the class or that constructor is
        // missing, or it threw.
        Object config = ActionReflect.newInstance(INIT_CONFIG, new Class[]{String.class, String.class},
                AdConfig.getTouTiaoAppId(application), AdConfig.getAdId(application));
        if (config == null) {
            return;
        }
        try {
            // The Class object for INIT_CONFIG is the exact second parameter type getMethod needs.
            ActionReflect.callStatic(APP_LOG, "init", new Class[]{Context.class, Class.forName(INIT_CONFIG)}, application, config);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAd(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // The activity is passed as a Context, matching the declared parameter type.
        ActionReflect.callStatic(APP_LOG, "onResume", new Class[]{Context.class}, activity);
    }

    @Override
    public void onResumeShow(Activity activity) {
    }

    @Override
    public void onShow(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
        ActionReflect.callStatic(APP_LOG, "onPause", new Class[]{Context.class}, activity);
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setPrice(String price) {
        // The eight arguments must follow the Class array in order: fixed empty strings, 1, "¥"
        // and true, then the amount in whole yuan, e.g. "6" gives 6.
        ActionReflect.callStatic(GAME_REPORT, "onEventPurchase",
                new Class[]{String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class},
                "", "", "", 1, "", "¥", true, ActionReflect.toAmount(price));
    }

    @Override
    public void clearContext(Context context) {
    }
}
