/*
 * Describes a request that adds nothing to the base parameters and whose URL is the common URL
 * followed by the info protocol fragment.
 */
package com.obmetro.package_.freelogin;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class InfoProtocolRequest extends BaseRequest {

    public InfoProtocolRequest(Activity activity) {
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
