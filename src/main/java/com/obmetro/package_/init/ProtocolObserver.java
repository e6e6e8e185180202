/*
 * Reacts to protocol data for a RegisterAgreementPage by showing the title and loading the url in
 * the page's web view, or by popping the fragment back stack when the value is null.
 */
package com.obmetro.package_.init;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;

import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.package_.login2.RegisterAgreementPage;

public class ProtocolObserver implements Observer<ProtocolData> {

    private final InitRequest initRequest;
    private final RegisterAgreementPage agreementPage;

    public ProtocolObserver(InitRequest initRequest, RegisterAgreementPage agreementPage) {
        this.initRequest = initRequest;
        this.agreementPage = agreementPage;
    }

    @Override
    public void onChanged(ProtocolData protocolData) {
        if (protocolData != null) {
            agreementPage.agreementTitle.setText(protocolData.getTitle());
            // The url is handed to the web view as is, with no check before loading.
            agreementPage.webView.loadUrl(protocolData.getUrl());
        } else {
            // The activity must be a BOkBaseActivity for its cached fragment manager to be used;
            // popping removes the top back stack entry.
            final BOkBaseActivity rootActivity = (BOkBaseActivity) ((Fragment) (Object) initRequest).getActivity();
            rootActivity.getCachedFragmentManager().popBackStack();
        }
    }
}
