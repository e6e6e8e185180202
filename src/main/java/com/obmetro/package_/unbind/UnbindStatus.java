/*
 * Gson model adding the integer show and offline values to the base response; either stays zero
 * when its field is missing.
 */
package com.obmetro.package_.unbind;

import com.google.gson.annotations.SerializedName;

import com.obmetro.package_.sdk.BaseResponse;

public class UnbindStatus extends BaseResponse {

    @SerializedName("show")
    public int show;

    @SerializedName("offline")
    public int offline;


    public int getShow() {
        return show;
    }

    public int getOffline() {
        return offline;
    }
}
