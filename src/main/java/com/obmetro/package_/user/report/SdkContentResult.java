/*
 * Gson maps the content key onto one string, next to whatever BaseResponse carries.
 */
package com.obmetro.package_.user.report;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.sdk.BaseResponse;

public class SdkContentResult extends BaseResponse {
    @SerializedName("content")
    public String content;

    public String getContent() {
        return content;
    }
}
