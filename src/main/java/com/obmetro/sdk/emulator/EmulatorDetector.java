/*
 * Lazily created singleton whose check looks for known emulator markers in the build fingerprint,
 * model, manufacturer, brand, device and product.
 */
package com.obmetro.sdk.emulator;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs on an emulator, from the build properties.
 */
public class EmulatorDetector {

    private static EmulatorDetector instance;

    public static synchronized EmulatorDetector getInstance() {
        if (instance == null) {
            instance = new EmulatorDetector();
        }
        return instance;
    }

    public boolean checkEmulator(Context context) {
        // Any one marker is enough. The context argument is not read, and Build values are fixed
        // for the process, so the result does not change between calls.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT);
    }
}
