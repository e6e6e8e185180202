package com.obmetro.package_.realnamecheck;

import android.view.View;

import com.obmetro.package_.connect.DialogClickListener;

/**
 * Retry restarts polling with an argument of 1. The dialog passed in is not kept.
 */
public class RetryClickListener extends DialogClickListener {

    public RetryClickListener(RetryDialog retryDialog) {
    }

    @Override
    public void onClick(View view) {
        RealNameCheckManager.getInstance().startPolling(1);
    }
}
