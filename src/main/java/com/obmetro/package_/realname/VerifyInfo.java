/*
 * Gson model of an answer carrying a verify string, which VerifyCallback stores as the return url.
 */
package com.obmetro.package_.realname;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class VerifyInfo extends Message {
    @SerializedName("verify")
    public String verify;

    public String getVerify() {
        return verify;
    }
}
