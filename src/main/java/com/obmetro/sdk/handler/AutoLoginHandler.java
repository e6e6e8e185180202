/*
 * Starts a token login: a new OkLoadingLayout runs TokenLoginPresent and hands the outcome to the
 * caller's callback. Each call builds its own layout.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.login2.TokenLoginPresent;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 使用本地保存的登录 token 自动登录
 */
public class AutoLoginHandler {

    public static void autoLogin(Activity activity, OkCallback<ResponseLoginData> callback) {
        new OkLoadingLayout<ResponseLoginData>(activity).startUp(new TokenLoginPresent(activity), callback);
    }
}
