/*
 * Asks the message service whether one uid has unread messages. It targets the message path rather
 * than the sdk path, but it uses the same device parameters, signature and Base64 encoding from
 * RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 有没有新消息请求
 */

public class HasNewMessageRequest extends RequestData {

    private String uid;

    public HasNewMessageRequest(Context ctx, String uid) {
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
        return "https://api.example/message/?ct=message&ac=hasNew";
    }
}
