/*
 * Looks up the phone bound to a user. The constructor's uid is the only key added to the shared
 * device parameters, and signing and encoding come from RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 获取绑定手机请求
 */

public class GetBindPhoneRequest extends RequestData {

    private String uid;

    public GetBindPhoneRequest(Context ctx, String uid) {
        super(ctx);
        this.uid = uid;
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=extend&ac=getBindPhone";
    }

}
