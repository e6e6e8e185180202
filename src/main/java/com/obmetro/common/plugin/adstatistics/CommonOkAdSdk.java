/*
 * Initialises at most one ad statistics SDK with the application context, taking the instance
 * BOkApplication already holds, else one created by reflection from the configured name, else
 * none.
 */
package com.obmetro.common.plugin.adstatistics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.sdk.ad.AdApi;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.sdk.utils.OkLogger;

/**
 * 广告统计：初始化 meta-data OK_ADSDK_NAME 所选的广告 SDK。BOkApplication 已选出时用 BOkApplication.commonAdApi，
 * 否则（游戏的 Application 不是 BOkApplication）按名字加载同一个实现：marketad 包里的 名字 + "Reflect"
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
        String adSdkName = AdConfig.getAdSdkName(context);
        OkLogger.d("CommonOkAdSdk init, adSdkName = " + adSdkName);
        AdApi adApi = BOkApplication.commonAdApi;
        // Reflection is tried only when there is no instance and a name is set; a name X loads the
        // class marketad.XReflect, which must have a public no-argument constructor.
        if (adApi == null && !TextUtils.isEmpty(adSdkName)) {
            try {
                adApi = (AdApi) Class.forName("com.obmetro.selnelix.in.helper.marketad." + adSdkName + "Reflect").newInstance();
            } catch (Exception e) {
                OkLogger.d("CommonOkAdSdk: no ad sdk named " + adSdkName);
            }
        }
        if (adApi != null) {
            adApi.init((Application) context.getApplicationContext());
        }
    }
}
