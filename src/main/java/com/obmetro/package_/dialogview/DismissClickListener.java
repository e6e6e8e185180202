/*
 * Dismisses the dialog passed at construction whenever a view it is attached to is clicked.
 */
package com.obmetro.package_.dialogview;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
