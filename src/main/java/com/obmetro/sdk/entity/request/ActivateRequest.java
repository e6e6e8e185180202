/*
 * Request whose only override is a fixed URL for the system activateLogin action; everything else
 * comes from RequestData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

/**
 * desc   : 广告标识激活
 */

public class ActivateRequest extends RequestData {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=system&ac=activateLogin";
    }

}
