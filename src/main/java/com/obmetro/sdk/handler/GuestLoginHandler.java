/*
 * Starts a login by running LoginPresent inside a new OkLoadingLayout, which reports the outcome
 * to the caller's callback.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login2.LoginPresent;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 游客登录
 */
public class GuestLoginHandler {

    public static void login(Activity activity, OkCallback<ResponseLoginData> callback) {
        new OkLoadingLayout<ResponseLoginData>(activity).startUp(new LoginPresent(activity), callback);
    }
}
