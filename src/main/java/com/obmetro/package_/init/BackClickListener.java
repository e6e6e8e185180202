package com.obmetro.package_.init;

import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

/**
 * Goes back one screen by popping the cached fragment manager of the activity that hosts
 * initRequest.
 */
public class BackClickListener implements View.OnClickListener {

    private final InitRequest initRequest;

    public BackClickListener(InitRequest initRequest) {
        this.initRequest = initRequest;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's context must be a BOkBaseActivity, or this cast throws.
        BOkBaseActivity activity = (BOkBaseActivity) v.getContext();
        activity.getCachedFragmentManager().popBackStack();
    }
}
