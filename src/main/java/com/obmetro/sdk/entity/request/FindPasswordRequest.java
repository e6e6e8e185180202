/*
 * Password-reset request that carries a phone, a verification code and the new password.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 找回密码请求
 */

public class FindPasswordRequest extends RequestData {

    private String phone;
    private String verify;
    private String password;

    /**
     * The argument order is phone, pass, verify, while the keys put verify before password, so
     * callers must follow the constructor order.
     */
    public FindPasswordRequest(Context ctx, String phone, String pass, String verify) {
        super(ctx);
        this.phone = phone;
        this.password = pass;
        this.verify = verify;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("phone", phone);
        params.putParameter("verify", verify);
        // This plain password is replaced by its salted MD5 during signing in RequestData, so the
        // sent map holds only the hash.
        params.putParameter("password", password);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=user&ac=findpsw";
    }

}
