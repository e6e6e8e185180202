/*
 * Acknowledgement response with no payload of its own; callers use only the outer code, message,
 * time and sign that ResponseData parses.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class AckResponse extends ResponseData {

    public AckResponse(String responseString) {
        super(responseString);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }

}
