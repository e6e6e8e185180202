package com.obmetro.package_.customersupport;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.forceupdate.ForceUpdateInfo;

public class CustomerServiceClickListener implements View.OnClickListener {
    public final CustomerServiceRequest request;

    public CustomerServiceClickListener(CustomerServiceRequest request) {
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new ForceUpdateInfo and hands it to replaceFragment. The host
        // activity is taken from the clicked view's context.
        ForceUpdateInfo forceUpdateInfo = new ForceUpdateInfo();
        ((BOkBaseActivity) view.getContext()).replaceFragment((Fragment) (Object) forceUpdateInfo);
    }
}
