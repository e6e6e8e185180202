/*
 * Handles a click by creating a new UpdateInfo page and asking the hosting BOkBaseActivity to
 * replace the current fragment with it.
 */
package com.obmetro.package_.account2;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.customersupport.UpdateInfo;

public class OpenRegisterListener implements View.OnClickListener {

    private final LoginRequest request;

    public OpenRegisterListener(LoginRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        UpdateInfo registerPage = new UpdateInfo();
        // The clicked view's context must be a BOkBaseActivity, or this cast throws; every click
        // builds a fresh page.
        BOkBaseActivity activity = (BOkBaseActivity) v.getContext();
        activity.replaceFragment((Fragment) (Object) registerPage);
    }
}
