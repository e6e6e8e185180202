/*
 * Gson model of the online-verify answer; TimePoller stores its verify string as the return url.
 */
package com.obmetro.package_.online;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class OnlineVerifyInfo extends Message {
    @SerializedName("verify")
    public String verify;

    public String getVerify() {
        return verify;
    }
}
