/*
 * Gson reads only the content key into a string, added to whatever Message carries.
 */
package com.obmetro.package_.sdk.content;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class SdkContentSimple extends Message {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
