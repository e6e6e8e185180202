/*
 * Sends a crash message to the crash endpoint by adding a single message key to the shared device
 * parameters; signing and encoding are inherited.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

/**
 * desc   : 崩溃上报
 */

public class CrashReportRequest extends RequestData {

    private String message;

    public CrashReportRequest(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        // This override is public, which widens the base method's protected access.
        OkRequestMap map = super.buildRequestParams();
        map.putParameter("message", message);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/sdk/?ct=crash";
    }
}
