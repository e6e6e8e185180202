/*
 * Requests customer service information. It sends only the base parameters from BaseRequest and
 * targets the info/customerService route appended to the common URL.
 */
package com.obmetro.package_.customersupport;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class CustomerServiceRequest extends BaseRequest {
    public CustomerServiceRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=customerService");
    }
}
