/*
 * Login by saved token: fixes the login type to token and adds the token string, leaving the URL,
 * signing and encoding to RequestLoginData and RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : TOKEN登录请求参数
 */

public class TokenLoginRequest extends RequestLoginData {

    private String token;

    public TokenLoginRequest(Context context, String token) {
        super(context, TYPE.TOKEN);
        this.token = token;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("token", this.token);
        return params;
    }
}
