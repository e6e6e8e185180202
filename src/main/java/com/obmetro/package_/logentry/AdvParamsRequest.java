/*
 * Builds the request for the info advParams action, sending the base parameters unchanged to the
 * common URL followed by the controller and action query.
 */
package com.obmetro.package_.logentry;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class AdvParamsRequest extends BaseRequest {
    public AdvParamsRequest(Activity context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=advParams");
    }
}
