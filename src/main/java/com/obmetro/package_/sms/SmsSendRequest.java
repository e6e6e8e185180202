/*
 * Builds the SMS send request: it adds phone and type to the base parameters only when they are
 * non-empty, then targets the common URL with the sms send action.
 */
package com.obmetro.package_.sms;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

//短信接口类
public class SmsSendRequest extends BaseRequest {

    public final String phone;
    public final String type;

    public SmsSendRequest(
            Activity context,
            String phone,
            String type
    ) {
        super(context);
        this.phone = phone;
        this.type = type;

    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("type", type);

        return params;
    }

    @Override
    public String getUrl() {
        // The action query is appended directly, so getCommonUrl must already end where a
        // parameter can follow.
        return getCommonUrl().concat("ct=sms&ac=send");
    }

}
