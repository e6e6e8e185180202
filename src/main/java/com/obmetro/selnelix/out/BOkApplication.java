/*
 * Starts the SDK stack inside the host process and exposes the context, dispatcher and chosen ad
 * API through static fields. attachBaseContext saves the base context and hands CPS attachment to
 * OrderManager's end hook. onCreate sets up logging and the database, builds the dispatcher, picks
 * one ad API from a configured name, and registers CPS creation on OrderManager's start hook. It
 * also gives WebView a per-process data directory and reports the launcher activity's orientation
 * to OrderManager. Much of the SDK work therefore runs when OrderManager fires its hooks, not at
 * startup.
 */
package com.obmetro.selnelix.out;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zalnetec.MyApplication;
import com.obmetro.selnelix.in.helper.marketad.OkBaiDuActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkGDTActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkKuaiShouActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.OkUCActionSDKReflect;
import com.obmetro.selnelix.in.helper.marketad.TouTiaoActionSDKReflect;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.sdk.ad.AdApi;
import com.obmetro.package_.core.CrashHandler;
import com.obmetro.package_.core.SdkDispatcher;
import com.obmetro.package_.cps.CpsManager;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.pay.SdkFactory;

import java.util.Iterator;
import java.util.List;

public class BOkApplication extends MyApplication {
    /**
     * Stays null unless onCreate matched one of the five ad SDK names; channelInit reads it.
     */
    public static AdApi commonAdApi;
    public static SdkDispatcher sdkDispatcher;
    /**
     * Holds the base context passed to attachBaseContext, not the application context.
     */
    public static Context context;
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
        CrashHandler.guardMainLooper();

        if(SdkFactory.getMdidSdk() != null){
            SdkFactory.getMdidSdk().InitEntry(base);
        }

        // CPS attachment is not run here but deferred to OrderManager's end callback, with base
        // captured for that later call.
        String adSdkStr = AdConfig.readMetaDataString(base, "OK_CPS_SDK");
        if(!TextUtils.isEmpty(adSdkStr)){
            OrderManager.getInstance().setOnEnd(new Runnable() {
                @Override
                public void run() {
                    cpsAttachBaseContext(base);
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("sdk-test", "onCreate: 当前进程");
        SdkLog.init(this);
        DatabaseManager.getInstance().init(this);
        sdkDispatcher = new SdkDispatcher(getApplicationContext());
        String adSdkName = AdConfig.getAdSdkName(this);
        // Names are matched exactly; an unknown name leaves commonAdApi null, so no init is
        // registered at all.
        if(!TextUtils.isEmpty(adSdkName)){
            if("TouTiaoActionSDK".equals(adSdkName)){
                commonAdApi = new TouTiaoActionSDKReflect();
            }else if("OkKuaiShouActionSDK".equals(adSdkName)){
                commonAdApi = new OkKuaiShouActionSDKReflect();
            }else if("OkGDTActionSDK".equals(adSdkName)){
                commonAdApi = new OkGDTActionSDKReflect();
            }else if("OkUCActionSDK".equals(adSdkName)){
                commonAdApi = new OkUCActionSDKReflect();
            } else if("OkBaiDuActionSDK".equals(adSdkName)){
                commonAdApi = new OkBaiDuActionSDKReflect();
            }
            if(commonAdApi != null){
                // The Baidu API is initialized right away in onCreate, the others only once
                // OrderManager runs its cancel callback.
                if("OkBaiDuActionSDK".equals(adSdkName)){
                    channelInit();
                }else{
                    OrderManager.getInstance().setOnCancel(new Runnable() {
                        @Override
                        public void run() {
                            channelInit();
                        }
                    });
                }
            }
        }

        // This is the same meta-data key as in attachBaseContext, so one setting registers both
        // the end and the start hook.
        String cpsSdkStr = AdConfig.readMetaDataString(getApplicationContext(), "OK_CPS_SDK");
        if(!TextUtils.isEmpty(cpsSdkStr)){
            OrderManager.getInstance().setOnStart(new Runnable() {
                @Override
                public void run() {
                    cpsOnCreate();
                }
            });
        }

        //适配9.0 WebView 多进程问题
        String adSdkStr = AdConfig.readMetaDataString(getApplicationContext(), "OK_AD_SDK");
        // On API 28 and later, processes cannot share a WebView data directory, and the suffix
        // must be set before WebView is used in that process. So each process whose name differs
        // from the package name gets its own suffix, but only when OK_AD_SDK is set.
        if (!TextUtils.isEmpty(adSdkStr)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                String processName = MyApplication.getProcessName();
                if(!getPackageName().equals(processName)){
                    SdkLog.debug("调用的广告的WebView.setDataDirectorySuffix");
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        }
        // Any exception is swallowed, including NoSuchElementException from next() when no
        // launcher activity is found; the poll result is then never set.
        try{
            //对方向进行调整
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(this.getPackageName());

            Context context = getApplicationContext();
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
            // Only the first launcher activity returned is examined.
            ResolveInfo resolveInfo = iterator.next();
            if (resolveInfo != null) {
                int screenOrientation = resolveInfo.activityInfo.screenOrientation;
                Log.i("sdk-test", "BOkApplication: screenOrientation = " + screenOrientation);
                // Maps the declared orientation to a three-state value: the portrait variants give
                // true, the landscape variants false, and anything else, such as unspecified or
                // sensor, gives null.
                if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                    OrderManager.getInstance().setPollResult(true);
                } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||  screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE){
                    OrderManager.getInstance().setPollResult(false);
                } else {
                    OrderManager.getInstance().setPollResult(null);
                }
            }
        }catch(Exception e){
        }
    }

    private void channelInit(){
        commonAdApi.init(BOkApplication.this);
    }

    private void cpsAttachBaseContext(Context context){
        CpsManager.getCps().attachBaseContext(BOkApplication.this, context);
    }

    private void cpsOnCreate(){
        CpsManager.getCps().appCreate(BOkApplication.this);
    }

    /**
     * Scans running processes for this pid and returns that process's name. It returns null when
     * none matches or the lookup throws, for example if the process list is null.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    processName = info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}
