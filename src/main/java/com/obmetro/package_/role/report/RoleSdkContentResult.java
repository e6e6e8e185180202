/*
 * Gson maps a response's content key onto one string, next to whatever Message carries.
 */
package com.obmetro.package_.role.report;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class RoleSdkContentResult extends Message {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
