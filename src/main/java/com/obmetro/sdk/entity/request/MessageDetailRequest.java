/*
 * Fetches the detail of one message for a user, adding uid, the message id and the message type to
 * the shared device parameters.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 获取消息详情请求
 */

public class MessageDetailRequest extends RequestData {

    private String messageId;
    private String uid;
    private String messageType;

    public MessageDetailRequest(Context ctx, String uid, String messageId, String messageType) {
        super(ctx);
        this.uid = uid;
        this.messageId = messageId;
        this.messageType = messageType;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        // The key names for id and type come from OkConstants, so renaming a constant changes both
        // the JSON key and its position in the sorted signature string.
        params.putParameter(OkConstants._MESSAGEID, messageId);
        params.putParameter(OkConstants._MESSAGE_TYPE, messageType);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/message/?ct=message&ac=detail";
    }

}
