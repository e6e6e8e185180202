/*
 * Builds the token login request: the username and token given to the constructor are added to the
 * base parameters, and the URL is the user endpoint with the tokenLogin action. Both values are
 * fixed when the request is made.
 */
package com.obmetro.package_.login;

import android.app.Activity;
import android.view.View;

import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;

public class TokenLoginRequest extends BaseRequest {
    public interface LoginItemListener {
        void onNameClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public final String username;
    public final String token;

    public TokenLoginRequest(Activity activity, String username, String token) {
        super(activity);
        this.username = username;
        this.token = token;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // The username and token go in under these keys and are not trimmed, unlike in
        // RegisterRequest.
        params.putIfNotEmpty("username", username);
        params.putIfNotEmpty("token", token);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=tokenLogin");
    }

}
