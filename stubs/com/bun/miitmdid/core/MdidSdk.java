/*
 * Stand-in for the device-identifier (OAID) SDK's instance entry point of its 1.0.13 release; it
 * asks the same device service as MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdk {
    public MdidSdk() {
    }

    public int InitSdk(Context context, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }
}
