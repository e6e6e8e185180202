/*
 * Status response with an empty parseData; only the code, message, time and sign from ResponseData
 * are available.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class StatusResponse extends ResponseData {

    public StatusResponse(String responseString) {
        super(responseString);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }

}
