/*
 * Request for the system activate action; it differs from ActivateRequest only in the ac parameter
 * of its fixed URL.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * desc   : 设备激活
 */

public class ActivateRequestData extends RequestData {

    public ActivateRequestData(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=system&ac=activate";
    }

}
