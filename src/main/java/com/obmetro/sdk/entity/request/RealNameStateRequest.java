/*
 * Asks for the real-name state of one account, sending uid and username on top of the superclass
 * parameters to a fixed endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class RealNameStateRequest extends RequestData {

    public RealNameStateRequest(Context context, String uid, String username) {
        super(context);
        this.uid = uid;
        this.username = username;
    }

    /**
     * These fields are declared after the constructor, but the constructor still assigns them
     * before buildRequestParams can read them.
     */
    private String uid, username;

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        params.putParameter("username", username);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://apicenter-dept1.example/sdk/?ct=extend&ac=realNameStateNew";
    }
}
