/*
 * Reacts to InitResponse updates by replacing the host activity's fragment. For a non-null
 * response it builds an InitRequest from the activity of loader.request and passes it to that
 * activity's replaceFragment.
 */
package com.obmetro.package_.customersupport;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.init.InitRequest;
import com.obmetro.package_.init.InitResponse;

public class ServiceStatusObserver implements Observer<InitResponse> {
    public final ServiceStatusLoader loader;

    public ServiceStatusObserver(ServiceStatusLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onChanged(InitResponse response) {
        // A null response is ignored, so no screen change happens until a response arrives.
        if (response != null) {
            InitRequest initRequest = new InitRequest(((Fragment) (Object) loader.request).getActivity());
            ((BOkBaseActivity) ((Fragment) (Object) loader.request).getActivity()).replaceFragment((Fragment) (Object) initRequest);
        }
    }
}
