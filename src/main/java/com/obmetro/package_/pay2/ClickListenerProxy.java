/*
 * Passes each click on to the wrapped listener, and does nothing if it was built with null.
 */
package com.obmetro.package_.pay2;

import android.view.View;

public class ClickListenerProxy implements View.OnClickListener {
    private final View.OnClickListener listener;
    ClickListenerProxy(View.OnClickListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
