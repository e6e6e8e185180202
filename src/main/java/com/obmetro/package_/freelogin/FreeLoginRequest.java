/*
 * Describes the free-login call by holding a phone number and verification code, adding them to
 * the base parameters, and giving the free-login endpoint as an extension of the common URL.
 */
package com.obmetro.package_.freelogin;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class FreeLoginRequest extends BaseRequest {

    public final String phone;
    public final String verifyCode;

    public FreeLoginRequest(Activity activity, String phone, String verifyCode) {
        super(activity);
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // Both values must be non-null because trim() is called; the code is sent under the key
        // "verify", and " 1234 " becomes "1234".
        params.putIfNotEmpty("phone", phone.trim());
        params.putIfNotEmpty("verify", verifyCode.trim());
        return params;
    }

    @Override
    public String getUrl() {
        // concat adds no separator, so the fragment follows getCommonUrl's result directly.
        return getCommonUrl().concat("ct=user&ac=freeLogin");
    }
}
