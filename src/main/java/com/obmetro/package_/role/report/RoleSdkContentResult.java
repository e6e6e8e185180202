package com.obmetro.package_.role.report;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.database.BaseConfig;

/**
 * Reads the same content key, but this class extends BaseConfig, not BaseResponse.
 */
public class RoleSdkContentResult extends BaseConfig {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
