/*
 * Pay status response read by Gson; a missing status key leaves it 0.
 */
package com.obmetro.package_.paystatus;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class PayStatusData extends Message {


    @SerializedName("status")
    public int status;
    public int getStatus() {
        return status;
    }
}
