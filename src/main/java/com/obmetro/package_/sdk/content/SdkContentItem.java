/*
 * One site and content pair that Gson reads from the site and content keys, next to what Message
 * carries; toString prints both under the label SdkContentInnerData.
 */
package com.obmetro.package_.sdk.content;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class SdkContentItem extends Message {

    @SerializedName("site")
    public String site;
    @SerializedName("content")
    public String content;

    public String getSite() {
        return site;
    }

    public String getContent() {
        return content;
    }


    @Override
    public String toString() {
        return "SdkContentInnerData{" +
                "site='" + site + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
