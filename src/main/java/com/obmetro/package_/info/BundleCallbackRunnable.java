/*
 * Packs a result callback and a bundle into a Runnable, so that delivering the bundle can be
 * handed to any thread or queue that runs it.
 */
package com.obmetro.package_.info;

import android.os.Bundle;

import com.obmetro.package_.pay3.ResultCallback;

public final class BundleCallbackRunnable implements Runnable {
    public final ResultCallback callback;
    public final Bundle bundle;

    public BundleCallbackRunnable(ResultCallback callback, Bundle bundle) {
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        callback.onBundle(bundle);
    }
}
