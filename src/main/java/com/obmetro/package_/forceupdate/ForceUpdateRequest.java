/*
 * Asks the server for force-update information. It sends only the base parameters from BaseRequest
 * and targets the info/forceUpdate route appended to the common URL.
 */
package com.obmetro.package_.forceupdate;

import android.content.Context;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class ForceUpdateRequest extends BaseRequest {
    public ForceUpdateRequest(Context context) {super(context);}

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=forceUpdate");
    }
}
