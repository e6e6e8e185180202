package com.obmetro.package_.dialogview;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final DialogContainerView container;

    public DismissClickListener(DialogContainerView container) {
        this.container = container;
    }

    /**
     * The container is cast to Dialog, so it must be one at runtime or onClick throws
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((Dialog) (Object) container).dismiss();
    }
}
