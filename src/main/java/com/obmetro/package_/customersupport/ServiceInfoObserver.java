/*
 * Reacts to ProtocolData updates by replacing the host activity's fragment. For a non-null value
 * it builds an InitRequest from the activity of loader.request and passes it to that activity's
 * replaceFragment.
 */
package com.obmetro.package_.customersupport;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.init.InitRequest;
import com.obmetro.package_.init.ProtocolData;

public class ServiceInfoObserver implements Observer<ProtocolData> {
    public final ServiceInfoLoader loader;

    public ServiceInfoObserver(ServiceInfoLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onChanged(ProtocolData data) {
        // Null emissions are ignored, so nothing changes until real data arrives.
        if (data != null) {
            InitRequest initRequest = new InitRequest(((Fragment) (Object) loader.request).getActivity());
            ((BOkBaseActivity) ((Fragment) (Object) loader.request).getActivity()).replaceFragment((Fragment) (Object) initRequest);
        }
    }
}
