/*
 * Describes the init request, which sends only the base parameters to the common URL followed by
 * the system init fragment.
 */
package com.obmetro.package_.init;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class InitRequest extends BaseRequest {

    public InitRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        // Nothing is added, so the request carries exactly what BaseRequest.buildParams returns.
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=init");
    }
}
