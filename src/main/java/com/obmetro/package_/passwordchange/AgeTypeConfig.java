/*
 * Extends BaseResponse with one Gson-mapped string, agetype, which getAgeType returns as is.
 */
package com.obmetro.package_.passwordchange;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.sdk.BaseResponse;

public class AgeTypeConfig extends BaseResponse {
    @SerializedName("agetype")
    public String agetype;

    public String getAgeType() {
        return agetype;
    }
}
