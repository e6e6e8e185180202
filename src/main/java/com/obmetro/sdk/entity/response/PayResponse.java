/*
 * Holds the result of an order submission: the order number cno, the channel, the pay code and the
 * pay data. Each is read as a string from the data object and is empty when its key is missing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

/**
 * 订单提交的响应对象
 */
public class PayResponse extends ResponseData {

    private String cno;
    private String channel;
    private String payCode;
    private String payData;

    public PayResponse(String responseString) {
        super(responseString);
    }

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getPayData() {
        return payData;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        cno = dataJSON.optString("cno", "");
        channel = dataJSON.optString("channel", "");
        // The keys are lower-case paycode and paydata, unlike the field names.
        payCode = dataJSON.optString("paycode", "");
        payData = dataJSON.optString("paydata", "");
    }

}
