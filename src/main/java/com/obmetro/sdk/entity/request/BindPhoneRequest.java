/*
 * Submits a phone binding for a user together with the code received, adding uid, phone and code
 * to the shared device parameters. Signing, JSON and Base64 encoding come from the base class, and
 * the HTTP method stays the inherited POST.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 绑定手机请求
 */

public class BindPhoneRequest extends RequestData {

    private String uid;
    private String phone;
    private String code;

    public BindPhoneRequest(Context ctx, String uid, String phone, String code) {
        super(ctx);
        this.uid = uid;
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        params.putParameter("phone", phone);
        params.putParameter("code", code);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=extend&ac=bindPhone";
    }

}
