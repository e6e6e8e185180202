/*
 * Application subclass that, when its methods are called, attaches the base context and optionally
 * starts the OAID SDK, then runs onCreate and initializes GismSDK with an app ID, app name and
 * okAdId channel read through MetadataHelper.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;

/**
 * 说明：广告平台发行商初始化sdk 参考
 */
public class OkUcApplication extends Application {

    public void initUcSdk(){
        super.onCreate();
        OkLogger.d("OkUCAdApplication onCreate call ...");
        String okAdId = MetadataHelper.getOkAdId(getApplicationContext());
        String ucadAppId = MetadataHelper.getUCADAppId(getApplicationContext());
        String ucadAppName = MetadataHelper.getUCADAppName(getApplicationContext());
        // Debug mode is switched on at every call, before init, with no build-type check.
        GismSDK.debug();
        Log.i("OkUcActionSdk", "GismSDK.init,okAdId="+okAdId + ",ucadAppId="+ucadAppId + ",ucadAppName="+ucadAppName);
        // The builder takes the Application itself; okAdId fills the channel field, so the
        // platform receives it as the app channel.
        GismConfig gismConfig = GismConfig.newBuilder(this)
                .appID(ucadAppId)//广告平台应用id
                .appName(ucadAppName)//应用名称
                .appChannel(okAdId)//okAdId
                .build();
        GismSDK.init(gismConfig);
    }

    protected void initOaidSdk(Context context) {//前置oaid SDK初始化
        super.attachBaseContext(context);
        if(MetadataHelper.isOaidEnable(context)&&OkReflectHelper.getMdidSdk()!= null){
            OkReflectHelper.getMdidSdk().InitEntry(context);
        }
    }
}
