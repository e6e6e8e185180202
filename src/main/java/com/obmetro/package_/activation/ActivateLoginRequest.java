/*
 * Builds the request for the system activateLogin action, sending the base parameters unchanged to
 * the common URL with the controller and action query appended.
 */
package com.obmetro.package_.activation;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class ActivateLoginRequest extends BaseRequest {
    public ActivateLoginRequest(Activity context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        return super.buildParams();
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=activateLogin");
    }
}
