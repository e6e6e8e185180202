/*
 * Stand-in for an ad-attribution SDK (not served by any public registry). Only the calls the code
 * makes are here; it keeps the config it was given and the events it got after init, and reports
 * nothing.
 */
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;

public class GismSDK {
    private static boolean debug;
    private static GismConfig config;
    private static final List<String> events = new ArrayList<>();

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void onLaunchApp() {
        record("launch");
    }

    public static void onExitApp() {
        record("exit");
    }

    public static void onEvent(GismEvent event) {
        record(event.toString());
    }

    private static void record(String event) {
        if (config != null) {
            events.add(event);
        }
    }
}
