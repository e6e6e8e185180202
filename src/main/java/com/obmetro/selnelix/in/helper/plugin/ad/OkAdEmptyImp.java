/*
 * Placeholder ad plugin that fulfils AdPlugin without showing any ad. init only logs, playAd logs
 * and shows a toast saying no ad implementation class is configured, and setAdCallback discards
 * the callback it is given.
 */
package com.obmetro.selnelix.in.helper.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obmetro.selnelix.out.IAdCallback;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.ad.AdPlugin;

public class OkAdEmptyImp implements AdPlugin {
    public static final String TAG = "OkAdEmptyImp";

    @Override
    public void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init ");
    }

    @Override
    public void playAd(Activity activity, String adId) {
        Log.d(TAG, "show ");
        ToastUtils.showToast(activity, "配置文件未配置广告实现类，请技术检查包配置");
    }

    @Override
    public void setAdCallback(IAdCallback callback) {

    }
}
