/*
 * Stand-in for the device-identifier (OAID) SDK's entry point. No identifier service exists on
 * this host, so it answers as the SDK does on an unsupported device: the listener gets
 * isSupport=false with no supplier, and the code 1008612 is returned.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
