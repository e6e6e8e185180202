package com.obmetro.package_.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener tied to one ContentView, set in the constructor and never replaced.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final ContentView contentView;

    public DialogDismissListener(ContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View v) {
        ((Dialog) (Object) contentView).dismiss();
    }
}
