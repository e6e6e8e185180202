/*
 * Asks the extend endpoint to send a binding code to a phone. The constructor captures uid and
 * phone, and building adds them to the shared device parameters before the base class signs and
 * encodes them.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 获取绑定手机验证码
 */

public class BindPhoneCodeRequest extends RequestData {

    private String phone;
    private String uid;

    public BindPhoneCodeRequest(Context ctx, String uid, String phone) {
        super(ctx);
        this.uid = uid;
        this.phone = phone;
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        params.putParameter("phone", phone);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=extend&ac=bindPhoneCode";
    }
}
