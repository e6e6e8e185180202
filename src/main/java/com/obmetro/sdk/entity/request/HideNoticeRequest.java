/*
 * Hides one notice for a user on the message service. The constructor takes uid before noticeId,
 * and the notice id is sent under the key id; both keys join the shared device parameters before
 * signing.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 隐藏公告请求
 */

public class HideNoticeRequest extends RequestData {

    private String noticeId;
    private String uid;

    public HideNoticeRequest(Context ctx, String uid, String noticeId) {
        super(ctx);
        this.uid = uid;
        this.noticeId = noticeId;
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        params.putParameter("id", noticeId);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/message/?ct=notice&ac=hideNotice";
    }

}
