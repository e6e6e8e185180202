/*
 * Hooks an ad-attribution implementation receives: init once with the application, then
 * per-activity calls matching the activity lifecycle, plus the permission result and a price
 * string.
 */
package com.obmetro.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * An ad-attribution SDK, chosen by the OK_ADSDK_NAME meta-data and driven from the application
 * and activity lifecycle.
 */
public interface AdApi {

    void init(Application application);

    void loadAd(Activity activity);

    void onResume(Activity activity);

    void onResumeShow(Activity activity);

    void onShow(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setPrice(String price);

    void clearContext(Context context);
}
