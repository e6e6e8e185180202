/*
 * Declares the lifecycle, account, payment and UI calls a game SDK implements. SdkDispatcher
 * implements this interface too, so the game talks to a single bridge. Results come back through
 * ResultCallback, where this package treats onResult as success and onBundle as failure detail.
 */
package com.obmetro.package_.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.RoleInfo;
import com.obmetro.package_.pay3.UserInfo;

/**
 * Calls that SdkDispatcher forwards either to the selnelix SDK or to a platform SDK. Implementations
 * are created through Class.forName(...).newInstance(), so they need an accessible no-argument
 * constructor.
 */
public interface SdkBridge {
    void onCreate(Activity activity, Bundle bundle);
    boolean hasExitGameDialog(Activity activity);
    /**
     * SdkDispatcher asks only the selnelix SDK and returns true when that SDK cannot be loaded.
     */
    boolean canExit();
    void onRestart(Activity activity);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed(Activity activity);
    void onRequestPermissionsResult(int i, String[] strings, int[] ints);
    /**
     * SdkDispatcher forwards this only to the selnelix SDK.
     */
    void setNeedRequirePermission(boolean needRequirePermission);
    /**
     * The dispatcher always calls this on the selnelix SDK first; a channel SDK's init is called
     * afterwards from InitCallback or LoginCallback.
     */
    void init(Activity activity, ResultCallback<Void> callback);
    void getRealNameInfo(Activity activity, ResultCallback<Bundle> callback);
    void checkRealName(Activity activity, ResultCallback<Bundle> callback);
    void login(Activity activity, ResultCallback<UserInfo> callback);
    void logout(Context context, ResultCallback<Void> callback);
    void pay(Activity activity, PayInfo payInfo);
    void setUserListener(Activity activity, RoleInfo roleInfo);
    void setLogoutCallback(Context context, ResultCallback<Void> logoutCallback);
    void openCustomerService(Activity activity);
    void openUserCenter(Activity activity);
    void exit(Activity activity);

}
