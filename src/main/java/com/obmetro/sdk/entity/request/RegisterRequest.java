/*
 * Collects registration input (username, password, type and verify) at construction.
 * buildRequestParams adds all four to the superclass's map, unchanged and under keys that match
 * the field names, for a fixed register endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 用户注册
 */
public class RegisterRequest extends RequestData {
    private String username, password, type, verify;

    public RegisterRequest(Context context, String username, String password, String type, String verify) {
        super(context);
        this.username = username;
        this.password = password;
        // type and verify are passed through as given; nothing here checks their values.
        this.type = type;
        this.verify = verify;

    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("username", username);
        params.putParameter("password", password);
        params.putParameter("type", type);
        params.putParameter("verify", verify);

        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://apicenter-dept1.example/sdk/?ct=user&ac=register";
    }
}
