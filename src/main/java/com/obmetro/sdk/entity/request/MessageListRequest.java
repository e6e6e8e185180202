/*
 * Requests the message list for one uid, adding only uid to the shared device parameters. The
 * public override widens the base method's protected access, and signing and encoding are
 * inherited.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 获取消息列表请求
 */

public class MessageListRequest extends RequestData {

    private String uid;

    public MessageListRequest(Context ctx, String uid) {
        super(ctx);
        this.uid = uid;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/message/?ct=message&ac=getList";
    }

}
