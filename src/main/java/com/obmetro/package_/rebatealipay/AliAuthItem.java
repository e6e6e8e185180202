/*
 * Holds one Gson-mapped response entry carrying a url and a status string, both exposed through
 * plain getters.
 */
package com.obmetro.package_.rebatealipay;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class AliAuthItem extends Message {


    @SerializedName("url")
    public String url;
    @SerializedName("status")
    public String status;


    public String getUrl() {
        return url;
    }

    public String getStatus() {
        return status;
    }

}
