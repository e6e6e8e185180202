/*
 * Requests the info controller's sdkContent action under the common base URL and sends only the
 * base parameters.
 */
package com.obmetro.package_.user.report;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class SdkContentRequest extends BaseRequest {
    public SdkContentRequest(Activity context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        // This override adds nothing and returns the parameters from BaseRequest unchanged.
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        String url = getCommonUrl();
        url=url.concat("ct=info&ac=sdkContent");
        return url;
    }

}
