/*
 * Account-binding request with two modes, chosen by which setter runs before building:
 * setOpenIdAndType takes an open id and a caller-given type, and setPhoneBind fixes the type to
 * "1" and adds phone, code and password.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 绑定账号
 */

public class BindAccountRequest extends RequestData {

    private String bindType;

    private String openId;
    private String phone;
    private String verify;
    private String password;

    public BindAccountRequest(Context context) {
        super(context);
    }

    public void setOpenIdAndType(String openId, String bindType) {
        this.bindType = bindType;
        this.openId = openId;
    }

    /**
     * Calling both setters keeps the fields of each mode; bindType holds the value from whichever
     * setter ran last.
     */
    public void setPhoneBind(String phone, String verify, String pass) {
        this.bindType = "1";
        this.phone = phone;
        this.verify = verify;
        this.password = pass;
    }

    @Override
    public OkRequestMap buildRequestParams() {

        // All six keys are put whatever the mode, so the fields of the unused mode are passed to
        // putParameter as null. RequestData later replaces the password value with its hash during
        // signing.
        OkRequestMap params = super.buildRequestParams();

        params.putParameter("type", bindType);
        // The token is read from OkLoginTokenUtil when the parameters are built, not when the
        // request is constructed.
        params.putParameter("token", OkLoginTokenUtil.getToken(mCtx));
        params.putParameter("phone", phone);
        params.putParameter("verify", verify);
        params.putParameter("password", password);
        params.putParameter("openid", openId);
        return params;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=user&ac=bind";
    }
}
