/*
 * Reads the url and img fields of a response into strings, each falling back to an empty string
 * when missing. Both getters return null if parseData has not run.
 */
package com.obmetro.sdk.privated.rebate.response;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.config.RebateConstants;

import org.json.JSONObject;

public class RebateDownloadResponse extends ResponseData {

    private String url;
    private String img;

    public RebateDownloadResponse(String responseStr) {
        super(responseStr);
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String toDebugString() {

        return "ResponseRebateGetDownload{" +
                ", url='" + url + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // optString also turns a non-string value such as a number into its text form.
        this.url = jsonObject.optString(RebateConstants.urlKey, "");
        this.img = jsonObject.optString(RebateConstants.imgKey, "");
    }
}
