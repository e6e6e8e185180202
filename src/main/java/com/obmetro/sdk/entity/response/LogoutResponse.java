/*
 * Logout response with an empty parseData, so its result is just the outer code, message, time and
 * sign.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class LogoutResponse extends ResponseData {

    public LogoutResponse(String responseString) {
        super(responseString);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }

}
