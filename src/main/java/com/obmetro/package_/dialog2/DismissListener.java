/*
 * Click listener that dismisses the Dialog given to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.obmetro.package_.dialog2;

import android.app.Dialog;
import android.view.View;

public class DismissListener implements View.OnClickListener {
    public final Dialog listDialog;

    public DismissListener(Dialog listDialog) {
        this.listDialog = listDialog;
    }

    @Override
    public void onClick(View v) {
        listDialog.dismiss();
    }
}
