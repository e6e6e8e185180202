/*
 * Forwards the host's init, permission results and prices to the ACTION class by reflection,
 * leaving every other hook empty. All calls go through ActionReflect, so a missing class turns
 * each step into a logged no-op.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baidu (BaiduAction) attribution: user action set id and secret key from BAIDU_ACTION_SET_ID /
 * BAIDU_SECRET_KEY; permission results are handed on, and paid orders (value in fen) are
 * reported.
 */
public class OkBaiDuActionSDKReflect implements AdApi {
    public static final String ACTION = "com.baidu.mobads.action.BaiduAction";

    @Override
    public void init(Application application) {
        long actionSetId;
        try {
            // The set id arrives as text from config, while init takes a long.
            actionSetId = Long.parseLong(AdConfig.getBaiduActionSetId(application));
        } catch (NumberFormatException e) {
            // A value that is not a decimal long falls back to 0 and init still runs.
            actionSetId = 0L;
        }
        // long.class must match init's primitive parameter exactly for getMethod to find it;
        // invoke unboxes the Long argument.
        ActionReflect.callStatic(ACTION, "init", new Class[]{Context.class, long.class, String.class},
                application, actionSetId, AdConfig.getBaiduSecretKey(application));
    }

    @Override
    public void loadAd(Activity activity) {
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
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passed on unchanged so the ACTION class sees the same permission results as the
        // activity.
        ActionReflect.callStatic(ACTION, "onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class},
                requestCode, permissions, grantResults);
    }

    @Override
    public void setPrice(String price) {
        JSONObject params = new JSONObject();
        try {
            // Whole yuan times 100 gives fen, e.g. "6" gives 600 and a non-number gives 0.
            params.put("purchase_money", ActionReflect.toAmount(price) * 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The purchase is logged even when the amount came out as 0.
        ActionReflect.callStatic(ACTION, "logAction", new Class[]{String.class, JSONObject.class}, "PURCHASE", params);
    }

    @Override
    public void clearContext(Context context) {
    }
}
