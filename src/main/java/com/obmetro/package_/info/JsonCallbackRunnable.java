/*
 * When run, passes the JSON object in its string form to the callback held by the given
 * AppInfoCallback.
 */
package com.obmetro.package_.info;

import org.json.JSONObject;

public class JsonCallbackRunnable implements Runnable {
    public final JSONObject json;
    public final AppInfoCallback outer;

    public JsonCallbackRunnable(AppInfoCallback outer, JSONObject json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        outer.callback.onResult(this.json.toString());
    }
}
