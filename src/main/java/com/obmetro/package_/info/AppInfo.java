/*
 * Gson model for one entry of the app list, carrying its code, part and config strings alongside
 * the inherited message text.
 */
package com.obmetro.package_.info;

import com.google.gson.annotations.SerializedName;

public class AppInfo extends com.obmetro.package_.message.Message {

    @SerializedName("config")
    public String config;

    @SerializedName("code")
    public String code;

    public String getCode() {
        return code;
    }

    @SerializedName("part")
    public String part;

    public String getPart() {
        return part;
    }

    public String getConfig() {
        return config;
    }
}
