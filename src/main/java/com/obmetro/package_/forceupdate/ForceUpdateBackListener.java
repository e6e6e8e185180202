/*
 * Closes the current screen on click. It pops the back stack of the cached fragment manager, taken
 * from the activity that is the clicked view's context.
 */
package com.obmetro.package_.forceupdate;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

public class ForceUpdateBackListener implements View.OnClickListener {
    public final ForceUpdateInfo forceUpdateInfo;

    public ForceUpdateBackListener(ForceUpdateInfo forceUpdateInfo) {
        this.forceUpdateInfo = forceUpdateInfo;
    }

    @Override
    public void onClick(View view) {
        ((BOkBaseActivity) view.getContext()).getCachedFragmentManager().popBackStack();
    }
}
