/*
 * Builds the register request. The username and password are added to the base parameters, and the
 * URL is the user endpoint with the register action.
 */
package com.obmetro.package_.register;

import android.app.Activity;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class RegisterRequest extends BaseRequest {
    public final String username;
    public final String password;

    public RegisterRequest(Activity activity, String username, String password) {
        super(activity);
        this.username = username;
        this.password = password;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // trim() means both values must be non-null when buildParams runs, or it throws; for
        // example " bob " is sent as "bob".
        params.putIfNotEmpty("username", username.trim());
        params.putIfNotEmpty("password", password.trim());
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=register");
    }

}
