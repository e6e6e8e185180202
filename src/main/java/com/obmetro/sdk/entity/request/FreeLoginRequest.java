/*
 * Login request of type free: it sends a username and an optional verification code to the login
 * endpoint inherited from RequestLoginData.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.utils.OkRequestMap;

public class FreeLoginRequest extends RequestLoginData {
    private String username;
    private String verify;

    public FreeLoginRequest(Context context, String username, String verify) {
        super(context, TYPE.FREE);
        this.username = username;
        this.verify = verify;
    }

    @Override
    public OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("username", username);
        // TextUtils.isEmpty treats null and "" alike, so a missing code leaves the verify key out
        // of both the signature and the JSON.
        if (!TextUtils.isEmpty(verify))
            params.putParameter("verify", verify);
        return params;
    }

}
