/*
 * Describes an update notice that Gson fills from JSON. It holds content text, a link, and the
 * isforceupdate flag stored as an int.
 */
package com.obmetro.package_.customersupport;

import com.google.gson.annotations.SerializedName;

public class UpdateInfo {
    /**
     * 内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 链接
     */
    @SerializedName("url")
    public String url;
    /**
     * 是否强制升级
     */
    @SerializedName("isforceupdate")
    public int forceUpdate;

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * If the JSON omits isforceupdate, Gson leaves this int at its default of 0.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }
}
