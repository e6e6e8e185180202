/*
 * Mutable holder; the public field stays null until a caller assigns it.
 */
package com.obmetro.package_.info;

import com.obmetro.package_.pay3.ResultCallback;

/**
 * Holds the callback that JsonCallbackRunnable hands the JSON text to.
 */
public class AppInfoCallback {
    public ResultCallback<String> callback;
}
