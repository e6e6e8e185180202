/*
 * Confirm-dialog listener whose click restarts the play-time poll, with the first run at once and
 * then every minute.
 */
package com.obmetro.package_.realnamecheck;

import android.view.View;

import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.timer.TimePoller;

public class RetryClickListener extends ConfirmDialog.ConfirmDialogListener {

    public RetryClickListener(ConfirmDialog retryDialog) {
    }

    @Override
    public void onClick(View view) {
        TimePoller.getInstance().startPolling(1);
    }
}
