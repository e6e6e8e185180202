/*
 * Describes the registration call by holding the chosen username and password, adding them to the
 * base request parameters, and giving the register endpoint as an extension of the common URL.
 */
package com.obmetro.package_.account2;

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
        // Both fields must be non-null because trim() is called on them; surrounding spaces are
        // dropped, so " pw1 " is passed on as "pw1".
        params.putIfNotEmpty("username", username.trim());
        params.putIfNotEmpty("password", password.trim());
        return params;
    }

    @Override
    public String getUrl() {
        // concat adds no separator, so the fragment follows whatever getCommonUrl returns exactly.
        return getCommonUrl().concat("ct=user&ac=register");
    }
}
