/*
 * Response body for the protocol info, read by Gson. Its url and title come from the JSON keys of
 * the same names, and they stay null when a key is absent.
 */
package com.obmetro.package_.legal;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class ProtocolData extends Message {

    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ProtocolData{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
