/*
 * A Gson model that maps the JSON "msg" field onto msg.
 */
package com.obmetro.package_.sdk;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("msg")
    public String msg;

    public String getMsg() {
        return msg;
    }
}
