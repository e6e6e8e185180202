/*
 * Ad provider contract, created by class name in AdProviders: init with app id and key, set a
 * callback, then play ads.
 */
package com.obmetro.package_.ad;

import android.app.Activity;
import android.content.Context;

import com.obmetro.selnelix.out.IAdCallback;

public interface AdPlugin {

    void init(Context context, String appId, String appKey);

    void setAdCallback(IAdCallback iAdCallback);
    void playAd(Activity activity, String adType);
}
