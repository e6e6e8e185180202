/*
 * Runs UserLoginPresent inside a new OkLoadingLayout and delivers a UserInfoResponse, or an
 * OkError, to the callback.
 */
package com.obmetro.sdk.handler;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.present.login2.UserLoginPresent;
import com.obmetro.sdk.view.loading.OkLoadingLayout;

/**
 * 根据第三方 uid 查询 uid
 */
public class UidQueryHandler {

    public static void queryUid(Activity activity, String thirdUid, String thirdLoginType, OkCallback<UserInfoResponse> callback) {
        // UserLoginPresent passes its two strings to GetUidRequest as (type, username)
        new OkLoadingLayout<UserInfoResponse>(activity).startUp(new UserLoginPresent(activity, thirdLoginType, thirdUid), callback);
    }
}
