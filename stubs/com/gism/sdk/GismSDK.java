/*
 * Stand-in for an ad-attribution SDK (not served by any public registry). Only the calls the code
 * makes are here; it keeps the config it was given and reports nothing.
 */
package com.gism.sdk;

public class GismSDK {
    private static boolean debug;
    private static GismConfig config;

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }
}
