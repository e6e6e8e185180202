/*
 * Abstract BaseFormLayout for panels; getControls and getRootFrame both return null here, so
 * callers get null unless a subclass overrides them.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.obmetro.package_.connect.BaseFormLayout;

public abstract class PanelViewBase extends BaseFormLayout {
    public PanelViewBase(Context context) {
        super(context);
    }

    public DialogControls getControls() {
        return null;
    }

    public FrameLayout getRootFrame() {
        return null;
    }
}
