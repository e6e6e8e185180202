/*
 * Closes the current screen on click. It pops the back stack of the cached fragment manager, taken
 * from the activity that is the clicked view's context.
 */
package com.obmetro.package_.customersupport;

import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

public class UpdateBackClickListener implements View.OnClickListener {
    public final UpdateInfo updateInfo;

    public UpdateBackClickListener(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(View view) {
        ((BOkBaseActivity) view.getContext()).getCachedFragmentManager().popBackStack();
    }
}
