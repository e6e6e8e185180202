/*
 * Sends the user controller's registerReport action under the common base URL, with no parameters
 * beyond those BaseRequest builds.
 */
package com.obmetro.package_.user.report;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class UserRegisterReportRequest extends BaseRequest {
    public UserRegisterReportRequest(Activity context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        String url = getCommonUrl();
        // The action is fixed here; unlike role reports, no type chooses it.
        url=url.concat("ct=user&ac=registerReport");
        return url;
    }
}
