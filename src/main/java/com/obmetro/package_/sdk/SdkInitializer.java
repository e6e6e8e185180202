/*
 * A contract for an SDK set up with a Context; InitSdk returns an int.
 */
package com.obmetro.package_.sdk;

import android.content.Context;

public interface SdkInitializer {
    int InitSdk(Context context);
    void InitEntry(Context context);
}
