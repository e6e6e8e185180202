/*
 * Requests the info controller's sdkContent action under the common base URL; buildParams adds
 * nothing beyond the base parameters.
 */
package com.obmetro.package_.role.report;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class RoleSdkContentRequest extends BaseRequest {
    public RoleSdkContentRequest(Activity context) {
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
        // This is the same query text that the user report SdkContentRequest uses.
        url=url.concat("ct=info&ac=sdkContent");
        return url;
    }
}
