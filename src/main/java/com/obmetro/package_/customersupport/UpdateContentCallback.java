/*
 * Fills a RegisterAgreementPage from a ProtocolData result. onResult sets the page's title text
 * and loads the result's URL into its web view, while onBundle does nothing.
 */
package com.obmetro.package_.customersupport;

import android.os.Bundle;

import com.obmetro.package_.init.ProtocolData;
import com.obmetro.package_.login2.RegisterAgreementPage;
import com.obmetro.package_.pay3.ResultCallback;

public class UpdateContentCallback implements ResultCallback<ProtocolData> {

    public final RegisterAgreementPage page;
    public UpdateContentCallback(UpdateInfo serviceInfo, RegisterAgreementPage page) {
        this.page = page;
    }

    @Override
    public void onBundle(Bundle bundle) {
    }

    public void onResult(ProtocolData response) {
        // A null result leaves the page's title and web view unchanged.
        if (response != null) {
            String title = response.getTitle();
            String url = response.getUrl();
            page.agreementTitle.setText(title);
            page.webView.loadUrl(url);

        }
    }
}
