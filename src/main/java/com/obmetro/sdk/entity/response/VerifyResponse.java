/*
 * Reads a trade number and an integer isVerify flag from the data object. A missing tradeNo gives
 * an empty string and a missing isVerify gives 0.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class VerifyResponse extends ResponseData {

    private String tradeNo;
    private int isVerify;

    public VerifyResponse(String responseString) {
        super(responseString);
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getIsVerify() {
        return isVerify;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        tradeNo = dataJSON.optString("tradeNo");
        isVerify = dataJSON.optInt("isVerify");
    }
}
