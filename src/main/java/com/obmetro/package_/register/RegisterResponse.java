/*
 * Register response read by Gson, with the same hasnotice and content keys as NoticeData.
 */
package com.obmetro.package_.register;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {

    @SerializedName("hasnotice")
    public String hasNotice;

    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }

    public String getHasNotice() {
        return hasNotice;
    }

}
