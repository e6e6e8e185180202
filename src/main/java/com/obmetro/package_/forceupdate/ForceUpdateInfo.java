/*
 * Describes the force-update screen's data, filled by Gson from JSON. The content and url strings
 * and the int isforceupdate flag are returned as they are by the getters.
 */
package com.obmetro.package_.forceupdate;

import com.google.gson.annotations.SerializedName;

/**
 * 强制更新页面
 */
public class ForceUpdateInfo {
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

    public int getForceUpdate() {
        return forceUpdate;
    }
}
