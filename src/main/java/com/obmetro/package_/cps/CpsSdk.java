/*
 * Callback contract for a CPS reporting plugin that CpsManager creates by class name. A host
 * forwards application setup, activity lifecycle events, activity results, new intents and
 * permission results to it. The host also calls the role, payment, login and register methods at
 * the matching game events. Role reports carry an OkRoleEntity, and payments carry a PayInfo with
 * app and channel ids.
 */
package com.obmetro.package_.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.package_.pay3.PayInfo;

public interface CpsSdk {
    /**
     * 即支付事件
     */
    void attachBaseContext(Object obj, Context context);
    /**
     * 支付成功或者失败
     */
    void appCreate(Object obj);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent data);

     /**
      * The two arrays come from the platform permission callback and are index-aligned:
      * grantResults[i] belongs to permissions[i].
      */
     void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) ;

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity) ;

    void onStop(Activity activity);

    void onDestroy(Activity activity) ;

    void onBackPressed(Activity activity);

    void init(Activity activity);
    /**
     *  创建角色时上报
     */
    void createRole(Activity activity, OkRoleEntity roleEntity);

    /**
     *  进入游戏场景上报方法
     */
    void submitRole(Activity activity, OkRoleEntity roleEntity);

    /**
     *  角色等级变更时上报
     */
    void setRoleInfo(Activity activity, OkRoleEntity roleEntity);

    /**
     * 初始化sdk
     */
    void pay(Context context, PayInfo payInfo, String appid,
                          String channelid);

    /**
     * 游戏的注销
     */
    void login(Activity activity);

    void register(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);
}
