/*
 * Handles a click by creating an UpdateInfo and handing it to replaceFragment on the activity
 * reached through the stored request.
 */
package com.obmetro.package_.customersupport;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;

public class ServiceOpenClickListener implements View.OnClickListener {
    public final CustomerServiceRequest request;
    public ServiceOpenClickListener(CustomerServiceRequest request) {
        this.request = request;
    }
    @Override
    public void onClick(View view) {
        // A fresh instance is built on every click, so content and url start null and forceUpdate
        // starts at 0.
        UpdateInfo serviceInfo = new UpdateInfo();
        ((BOkBaseActivity) ((Fragment) (Object) request).getActivity()).replaceFragment((Fragment) (Object) serviceInfo);
    }
}
