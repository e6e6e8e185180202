package com.obmetro.package_.dialog2;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the list dialog when the bound view is clicked.
 */
public class DismissListener implements View.OnClickListener {
    public final RebateListDialog listDialog;

    public DismissListener(RebateListDialog listDialog) {
        this.listDialog = listDialog;
    }

    /**
     * The cast goes through Object, so it is checked only at run time.
     */
    @Override
    public void onClick(View v) {
        ((Dialog) (Object) listDialog).dismiss();
    }
}
