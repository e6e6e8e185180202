/*
 * Gson-mapped init message holding four string fields read from JSON, each returned as is by a
 * plain getter.
 */
package com.obmetro.package_.init;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class InitResponse extends Message {

    /**
     * Several field names differ in case from their JSON keys, so these SerializedName annotations
     * are what let Gson fill them.
     */
    @SerializedName("initstatus")
    public String initStatus;

    @SerializedName("h5LoginLink")
    public String h5LoginLink;

    @SerializedName("initstatusmsg")
    public String initStatusMsg;

    /**
     * Kept as a String rather than a boolean, so callers compare the raw JSON text.
     */
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    public String getInitStatus() {
        return initStatus;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
