/*
 * Process-wide holder of SdkSettings, reached through getInstance or the public static field;
 * whoever has settings assigns the public field directly.
 */
package com.obmetro.core.activate;

import com.obmetro.core.config.SdkSettings;

/**
 * Holds the SDK settings; null until some are given.
 */
public class OkSdkManager {

    public static OkSdkManager instance;

    public SdkSettings settings;

    public static synchronized OkSdkManager getInstance() {
        if (instance == null) {
            instance = new OkSdkManager();
        }
        return instance;
    }

    public SdkSettings getSettings() {
        return settings;
    }
}
