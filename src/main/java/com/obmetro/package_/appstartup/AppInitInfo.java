/*
 * Carries the initialization response on top of BaseResponse. Gson maps initstatus, h5LoginLink,
 * initstatusmsg and isantiaddiction into string fields. The anti-addiction flag is also kept as a
 * String, so callers compare its text rather than a number.
 */
package com.obmetro.package_.appstartup;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.sdk.BaseResponse;

/**
 * 初始化信息
 */
public class AppInitInfo extends BaseResponse {
    /**
     * 初始化状态
     */
    @SerializedName("initstatus")
    public String initStatus;
    /**
     * h5 登录链接
     */
    @SerializedName("h5LoginLink")
    public String h5LoginLink;
    /**
     * 初始化状态信息
     */
    @SerializedName("initstatusmsg")
    public String initStatusMsg;
    /**
     * 是否开启防沉迷
     */
    @SerializedName("isantiaddiction")
    public String isAntiAddiction;

    public String getInitStatus() {
        return initStatus;
    }

    public String getH5LoginLink() {
        return h5LoginLink;
    }

    public String getInitStatusMsg() {
        return initStatusMsg;
    }

    /**
     * No parsing happens here; if the JSON lacks isantiaddiction, Gson leaves the field null and
     * this returns null.
     */
    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }
}
