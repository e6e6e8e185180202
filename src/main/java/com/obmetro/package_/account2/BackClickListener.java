package com.obmetro.package_.account2;

import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

/**
 * Goes back one screen by popping the cached fragment manager of the activity that hosts the
 * request.
 */
public class BackClickListener implements View.OnClickListener {

    private final LoginRequest request;

    public BackClickListener(LoginRequest request) {

        this.request = request;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context must be a BOkBaseActivity, or this cast throws.
        BOkBaseActivity activity = (BOkBaseActivity) v.getContext();
        activity.getCachedFragmentManager().popBackStack();
    }
}
