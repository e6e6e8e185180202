/*
 * Stand-in for the device-identifier (OAID) SDK's entry point. The identifier service is the
 * device's: this host has none unless the system property msa.oaid names the OAID it would report.
 * Without it the SDK answers as on an unsupported device: the code 1008612 is returned and the
 * listener is not called. With it the listener gets isSupport=true and a supplier of that OAID,
 * and 0 is returned.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static final String PROPERTY_OAID = "msa.oaid";
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = System.getProperty(PROPERTY_OAID);
        if (oaid == null || oaid.length() == 0) {
            return INIT_ERROR_DEVICE_NOSUPPORT;
        }
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return 0;
    }
}
