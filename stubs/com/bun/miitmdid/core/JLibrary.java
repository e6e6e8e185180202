/*
 * Stand-in for the device-identifier (OAID) SDK's native loader. There is no native library
 * here, so loading does nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
