/*
 * Builds the request for the system activate action, sending the base parameters unchanged to the
 * common URL followed by the controller and action query.
 */
package com.obmetro.package_.unbind;

import android.content.Context;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class ActivateRequest extends BaseRequest {

    public ActivateRequest(Context context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activate");
    }
}
