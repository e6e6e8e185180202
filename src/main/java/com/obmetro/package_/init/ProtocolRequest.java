/*
 * Describes the protocol request, which sends only the base parameters to the common URL followed
 * by the info protocol fragment.
 */
package com.obmetro.package_.init;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class ProtocolRequest extends BaseRequest {

    public ProtocolRequest(Activity activity) {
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
        return getCommonUrl().concat("ct=info&ac=protocol");
    }
}
