/*
 * Gson maps the rebatestatus and hid keys of a rebate response onto two strings, next to whatever
 * Message carries; missing keys leave them null.
 */
package com.obmetro.package_.rebate.info;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class RebateInfo extends Message{

    @SerializedName("rebatestatus")
    public String rebateStatus;
    @SerializedName("hid")
    public String hid;


    public String getRebateStatus() {
        return rebateStatus;
    }

    public String getHid() {
        return hid;
    }




}
