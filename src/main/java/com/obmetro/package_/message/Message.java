/*
 * Base Gson model holding the server's msg text, which other response models inherit.
 */
package com.obmetro.package_.message;

import com.google.gson.annotations.SerializedName;

public class Message {
    @SerializedName("msg")
    public String msg;

    public String getMsg() {
        return msg;
    }
}
