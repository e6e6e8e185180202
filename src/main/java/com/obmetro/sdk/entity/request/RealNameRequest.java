/*
 * Sends a real-name submission. The constructor stores the uid, username, ID card number and real
 * name, and buildRequestParams appends them to the superclass's map before the request goes to a
 * fixed endpoint.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 实名认证请求
 */
public class RealNameRequest extends RequestData {
    private String username, uid, idCard, realName;

    public RealNameRequest(Context context, String uid, String username, String idCard, String realName) {
        super(context);
        this.uid = uid;
        this.username = username;
        this.idCard = idCard;
        this.realName = realName;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        params.putParameter("username", username);
        // The field names differ from the keys: idCard goes out as idcard and realName as cname.
        params.putParameter("idcard", idCard);
        params.putParameter("cname", realName);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://apicenter-dept1.example/sdk/?ct=extend&ac=realNameNew";
    }
}
