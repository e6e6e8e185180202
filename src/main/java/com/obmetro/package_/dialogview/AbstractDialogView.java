/*
 * Base for dialog views built on BaseFormView; each of its four accessors returns null, so a
 * caller gets the frame, links or message panel only where a subclass overrides them.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.widgets.BaseFormView;

public abstract class AbstractDialogView extends BaseFormView {
    public AbstractDialogView(Context context) {
        super(context);
    }

    public FrameLayout getDialogFrame() {
        return null;
    }

    public TextView getPrivacyLink() {
        return null;
    }

    public TextView getProtocolLink() {
        return null;
    }

    public LogoBarView getMessagePanel() {
        return null;
    }
}
