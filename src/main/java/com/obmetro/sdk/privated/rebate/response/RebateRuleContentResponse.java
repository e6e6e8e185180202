/*
 * Reads content and Msg from a response into strings, each empty when missing, and getMsg is
 * overridden to return that parsed Msg value.
 */
package com.obmetro.sdk.privated.rebate.response;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.config.RebateConstants;

import org.json.JSONObject;

public class RebateRuleContentResponse extends ResponseData {

    private String content;
    private String msg;

    public RebateRuleContentResponse(String responseStr) {
        super(responseStr);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        this.content = jsonObject.optString(RebateConstants.contentKey, "");
        // The key is Msg with a capital M, so a lowercase msg field would not match and msg would
        // stay empty.
        this.msg = jsonObject.optString(RebateConstants.msgKey, "");
    }
}
