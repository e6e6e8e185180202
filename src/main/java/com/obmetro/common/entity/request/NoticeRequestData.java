/*
 * Notice request that keeps the uid given to the constructor and adds it as "uid" on top of the
 * base RequestData parameters.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 公告 
 */
public class NoticeRequestData extends RequestData {

    private String uid;

    public NoticeRequestData(Context ctx, String uid) {
        super(ctx);
        this.uid = uid;
    }

    @Override
    public String getRequestUrl() {
        return "https://apicenter-dept1.gamesdk.example/message/?ct=notice&ac=getNotice";
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // Starting from the base map keeps the shared parameters; uid is only added to them.
        OkRequestMap requestMap = super.buildRequestParams();

        // 设置参数
        requestMap.putParameter("uid", uid);
        return requestMap;
    }
}
