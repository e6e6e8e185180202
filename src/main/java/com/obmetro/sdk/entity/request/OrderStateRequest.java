/*
 * Queries the state of one order for a user.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 订单状态查询
 */

public class OrderStateRequest extends RequestData {

    private String uid;
    private String orderNo;

    public OrderStateRequest(Context ctx, String uid, String orderNo) {
        super(ctx);
        this.uid = uid;
        this.orderNo = orderNo;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("uid", uid);
        // The order number goes out under the key cno, so in the sorted signature string its value
        // falls between brand and deviceid.
        params.putParameter("cno", orderNo);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=extend&ac=orderState";
    }

}
