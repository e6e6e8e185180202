/*
 * Application subclass that, when its methods are called, attaches the base context and optionally
 * starts the OAID SDK, then runs onCreate and initializes GDT action reporting with an action set
 * ID and secret key read through MetadataHelper.
 */
package com.obmetro;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.qq.gdt.action.GDTAction;

/**
 * 说明：广告平台发行商初始化sdk 参考
 */
public class OkGdtApplication extends Application {

    public void initGdtSdk(){
        super.onCreate();
        OkLogger.d("OkGDTApplication onCreate call ...");
        String gdtUserActionSetID = MetadataHelper.getGDTUserActionSetID(getApplicationContext());
        String gdtAppSecretKey = MetadataHelper.getGDTAppSecretKey(getApplicationContext());
        // Only the action set ID is logged; the secret key goes to init but stays out of the log.
        Log.i("OkGDTApplication", "gdtUserActionSetID="+gdtUserActionSetID);
        GDTAction.init(getApplicationContext(), gdtUserActionSetID ,gdtAppSecretKey);
    }

    protected void initOaidSdk(Context context) {//前置oaid SDK初始化
        super.attachBaseContext(context);
        // Unlike the other application classes, the enable check reads metadata through the
        // incoming context rather than this.
        if(MetadataHelper.isOaidEnable(context)&&OkReflectHelper.getMdidSdk()!= null){
            OkReflectHelper.getMdidSdk().InitEntry(context);
        }
    }
}
