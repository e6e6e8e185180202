/*
 * Gson-mapped response holding a title and url, extending BaseResponse; ProtocolObserver reads
 * both to fill the agreement page.
 */
package com.obmetro.package_.init;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.sdk.BaseResponse;

public class ProtocolData extends BaseResponse {

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as the text null inside
        // them.
        return "ProtocolData{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
