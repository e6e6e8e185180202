/*
 * Builds the request for the protocol info: it sends only the base parameters and appends the info
 * endpoint with the protocol action.
 */
package com.obmetro.package_.legal;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class ProtocolRequest extends BaseRequest {


    public ProtocolRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=protocol");
    }

}
