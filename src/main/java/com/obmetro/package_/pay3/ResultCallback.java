/*
 * Exactly one of onResult or onBundle carries the outcome; ActivityLauncher, for one, reads the
 * bundle's errorMessage key.
 */
package com.obmetro.package_.pay3;

import android.os.Bundle;

/**
 * Result of an SDK call: onResult with the data, or onBundle with the error bundle (code, state,
 * errorMessage) or extra values.
 */
public interface ResultCallback<T> {

    void onResult(T result);

    void onBundle(Bundle bundle);
}
