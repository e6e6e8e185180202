package com.obmetro.common.plugin.adstatistics;

import android.app.Application;
import android.content.Context;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.sdk.utils.OkLogger;

/**
 * 广告统计：初始化 meta-data OK_ADSDK_NAME 所选的广告 SDK（BOkApplication.commonAdApi）
 */
public class CommonOkAdSdk {

    private static CommonOkAdSdk instance;

    public static synchronized CommonOkAdSdk getInstance() {
        if (instance == null) {
            instance = new CommonOkAdSdk();
        }
        return instance;
    }

    public void init(Context context) {
        OkLogger.d("CommonOkAdSdk init, adSdkName = " + AdConfig.getAdSdkName(context));
        AdApi adApi = BOkApplication.commonAdApi;
        if (adApi != null) {
            adApi.init((Application) context.getApplicationContext());
        }
    }
}
