/*
 * Application subclass whose setup runs only when a caller invokes its methods: initOaidSdk,
 * marked as the earlier step, attaches the base context and may start the OAID SDK; initAdSdk runs
 * onCreate and initializes the ad statistics singleton.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;

import com.obmetro.common.plugin.adstatistics.CommonOkAdSdk;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

/**
 * 说明：广告平台发行商初始化sdk 参考
 */
public class OkAdApplication extends Application {

    public void initAdSdk(){
        super.onCreate();
        OkLogger.d("OkAdApplication onCreate call ...");
        CommonOkAdSdk.getInstance().init(this);
    }

    protected void initOaidSdk(Context context) {//前置oaid SDK初始化
        super.attachBaseContext(context);
        if(MetadataHelper.isOaidEnable(this)&&OkReflectHelper.getMdidSdk()!= null){
            OkReflectHelper.getMdidSdk().InitEntry(context);
        }
    }
}
