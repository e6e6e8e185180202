/*
 * Acknowledges a notice; parseData reads nothing, so only the outer fields parsed by ResponseData
 * carry information.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class NoticeAckResponse extends ResponseData {

    public NoticeAckResponse(String responseString) {
        super(responseString);
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
    }

}
