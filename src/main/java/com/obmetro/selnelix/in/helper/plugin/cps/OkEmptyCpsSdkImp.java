/*
 * Fills every CpsSdk hook: the report calls, attach, create, init, role, pay, login and register,
 * each write one debug line under TAG, while the lifecycle, result, intent and permission hooks do
 * nothing at all. No state is kept, so any call order is accepted.
 */
package com.obmetro.selnelix.in.helper.plugin.cps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obmetro.package_.cps.CpsSdk;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

/**
 * Default CPS plugin when OK_CPS_SDK names none: every report only logs.
 */
public class OkEmptyCpsSdkImp implements CpsSdk {
    public static final String TAG = "OkEmptyCpsSdkImp";

    @Override
    public void attachBaseContext(Object obj, Context context) {
        // Logs only the call; obj and context are not touched.
        Log.d(TAG, "attachBaseContext ");
    }

    @Override
    public void appCreate(Object obj) {
        Log.d(TAG, "appCreate ");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init ");
    }

    @Override
    public void createRole(Activity activity, OkRoleEntity roleEntity) {
        // Role data is ignored here, as in submitRole and setRoleInfo.
        Log.d(TAG, "createRole ");
    }

    @Override
    public void submitRole(Activity activity, OkRoleEntity roleEntity) {
        Log.d(TAG, "submitRole ");
    }

    @Override
    public void setRoleInfo(Activity activity, OkRoleEntity roleEntity) {
        Log.d(TAG, "setRoleInfo ");
    }

    @Override
    public void pay(Context context, PayInfo payInfo, String orderId, String price) {
        // Logs without payInfo, orderId or price, so the log shows that pay ran but not what was
        // paid.
        Log.d(TAG, "pay ");
    }

    @Override
    public void login(Activity activity) {
        Log.d(TAG, "login ");
    }

    @Override
    public void register(Activity activity) {
        Log.d(TAG, "register ");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }
}
