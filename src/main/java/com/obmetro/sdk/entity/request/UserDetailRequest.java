/*
 * Fetches user details by uid, adding uid as the only key beyond the shared device parameters;
 * signing, JSON and Base64 encoding happen in RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 用户信息
 */

public class UserDetailRequest extends RequestData {

    private String uid;

    public UserDetailRequest(Context ctx, String uid) {
        super(ctx);
        this.uid = uid;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=extend&ac=userdetail";
    }
}
