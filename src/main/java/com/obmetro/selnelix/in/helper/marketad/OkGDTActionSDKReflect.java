/*
 * Reports to the ACTION class by reflection: init with set id and secret key, an app-start action
 * from loadAd, and a purchase with its value from setPrice. Lifecycle and permission hooks are
 * empty.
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
 * Tencent GDT (GDTAction) attribution: user action set id and secret key from
 * GDT_USER_ACTION_SET_ID / GDT_APP_SECRET_KEY; app start once the SDK is initialised, and paid
 * orders (value in fen) are reported.
 */
public class OkGDTActionSDKReflect implements AdApi {
    public static final String ACTION = "com.qq.gdt.action.GDTAction";

    @Override
    public void init(Application application) {
        // Both config values are passed as the Strings they arrive as, without parsing.
        ActionReflect.callStatic(ACTION, "init", new Class[]{Context.class, String.class, String.class},
                application, AdConfig.getGdtUserActionSetId(application), AdConfig.getGdtAppSecretKey(application));
    }

    @Override
    public void loadAd(Activity activity) {
        // Sent from loadAd, so each loadAd call logs another start.
        ActionReflect.callStatic(ACTION, "logAction", new Class[]{String.class}, "START_APP");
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
    }

    @Override
    public void setPrice(String price) {
        JSONObject params = new JSONObject();
        try {
            // The value is in fen, e.g. "6" gives 600.
            params.put("value", ActionReflect.toAmount(price) * 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The one- and two-argument logAction are told apart by the Class array, since getMethod
        // matches exact parameter types.
        ActionReflect.callStatic(ACTION, "logAction", new Class[]{String.class, JSONObject.class}, "PURCHASE", params);
    }

    @Override
    public void clearContext(Context context) {
    }
}
