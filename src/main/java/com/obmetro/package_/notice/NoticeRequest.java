/*
 * Builds the notice request: it sends only the base parameters and targets the info endpoint with
 * the notice action.
 */
package com.obmetro.package_.notice;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class NoticeRequest extends BaseRequest {
    public NoticeRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=info&ac=notice");
    }

}
