/*
 * Builds the request for the policy info: it sends only the base parameters and targets the info
 * endpoint with the policy action.
 */
package com.obmetro.package_.legal;

import android.app.Activity;
import android.view.View;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class PolicyRequest extends BaseRequest {
    public interface LegalItemListener {
        void onNameClick(View view, int position);

        void onDeleteClick(View view, int position);

    }

    public PolicyRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        // The query is appended to the common URL and differs from the protocol and notice
        // requests only in its ac value.
        return getCommonUrl().concat("ct=info&ac=policy");
    }

}
