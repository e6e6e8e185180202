package com.obmetro.package_.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener tied to one dialog, set in the constructor and never replaced.
 */
public class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
