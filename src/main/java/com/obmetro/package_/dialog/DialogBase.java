/*
 * Abstract BaseFormLayout for dialogs whose four view accessors return null here; a subclass such
 * as RebateDialog overrides the ones it actually builds, so callers must expect null otherwise.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.connect.BaseFormLayout;

public abstract class DialogBase extends BaseFormLayout {
    public DialogBase(Context context) {
        super(context);
    }

    public FrameLayout getContentContainer() {
        return null;
    }

    public TextView getProtocolLink() {
        return null;
    }

    public TextView getPrivacyLink() {
        return null;
    }

    public RealNameInputView getHeaderView() {
        return null;
    }
}
