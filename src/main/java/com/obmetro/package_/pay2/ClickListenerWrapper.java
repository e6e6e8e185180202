/*
 * Sends each click to the listener it wraps and ignores clicks when it was built with a null
 * listener.
 */
package com.obmetro.package_.pay2;

import android.view.View;

public class ClickListenerWrapper implements View.OnClickListener {
    private final View.OnClickListener listener;
    ClickListenerWrapper(View.OnClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
