/*
 * Holds login credentials. buildRequestParams takes the superclass map and adds username and
 * password. The endpoint comes from RequestLoginData, since getRequestUrl is not overridden here.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 用户登录时的请求对象
 */
public class LoginRequest extends RequestLoginData {
    private String username;
    private String password;

    public LoginRequest(Context context, String username, String password) {
        // The same type constant is passed for every login built by this class.
        super(context, TYPE.R2);
        this.username = username;
        this.password = password;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("username", username);
        params.putParameter("password", password);
        return params;
    }
}
