/*
 * Decides whether the account is new from the isnew field of the data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

/**
 * 新老用户标识的响应对象
 */
public class NewUserResponse extends ResponseData {

    private boolean isNew;

    public NewUserResponse(String responseString) {
        super(responseString);
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    protected void parseData(JSONObject dataJSON) {
        // Only a value whose text is "1" counts, whether it is sent as 1 or "1"; any other value,
        // or a missing key, gives false.
        isNew = "1".equals(dataJSON.optString("isnew", ""));
    }

}
