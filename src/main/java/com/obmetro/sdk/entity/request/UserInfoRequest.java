/*
 * Fetches user info by username rather than uid. It adds the username to the shared device
 * parameters before RequestData signs and encodes them for the user endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 获取用户信息
 */

public class UserInfoRequest extends RequestData {

    private String username;

    public UserInfoRequest(Context ctx, String username) {
        super(ctx);
        this.username = username;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("username", username);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=user&ac=detailinfo";
    }

}
