/*
 * Immutable wrapper around the OK_SDK_STATUS meta-data string. get reads it afresh on each call,
 * and getStatus returns it unchanged, with no comparison done here.
 */
package com.obmetro.sdk.config;

import android.content.Context;

import com.obmetro.package_.activate.AdConfig;

/**
 * The SDK switch of this package: the meta-data value OK_SDK_STATUS, "True" turns it on.
 */
public class SdkStatus {

    private final String status;

    public SdkStatus(String status) {
        this.status = status;
    }

    public static SdkStatus get(Context context) {
        return new SdkStatus(AdConfig.readMetaDataString(context, "OK_SDK_STATUS"));
    }

    public String getStatus() {
        return status;
    }
}
