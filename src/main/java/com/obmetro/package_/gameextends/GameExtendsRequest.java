/*
 * Describes a request that adds nothing to the base parameters and targets the common URL followed
 * by the system gameExtends fragment.
 */
package com.obmetro.package_.gameextends;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class GameExtendsRequest extends BaseRequest {

    public GameExtendsRequest(Activity activity) {
        super(activity);
    }

    @Override
    public Params buildParams() {
        // Nothing is added, so the request sends exactly what BaseRequest.buildParams returns.
        Params params = super.buildParams();
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=system&ac=gameExtends");
    }
}
