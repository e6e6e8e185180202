/*
 * Gson model of a play-limit answer; callers treat offline 1 as a kick and show 1 as a notice, and
 * a missing field stays 0.
 */
package com.obmetro.package_.request;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class PlayLimitInfo extends Message {
    @SerializedName("offline")
    public int offline;
    @SerializedName("show")
    public int show;

    public int getShow() {
        return show;
    }

    public int getOffline() {
        return offline;
    }
}
