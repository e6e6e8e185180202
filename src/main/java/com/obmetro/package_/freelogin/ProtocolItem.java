/*
 * Gson-mapped message carrying a title and url read from JSON keys of the same names, exposed
 * through getters.
 */
package com.obmetro.package_.freelogin;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class ProtocolItem extends Message {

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
        // Wraps both fields in single quotes, so an unset url prints as
        // ProtocolData{title='Terms', url='null'}.
        return "ProtocolData{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
