/*
 * Sends the phone and code with BindRequest's parameters and overrides only getUrl.
 */
package com.obmetro.sdk.verify;

import android.app.Activity;

import com.obmetro.package_.bind.BindRequest;

/**
 * Checks the bound phone and its verification code of the current user before the account is
 * changed. The parameters are BindRequest's; only the endpoint differs.
 */
public class VerifyAccountRequest extends BindRequest {

    public VerifyAccountRequest(Activity context, String phone, String verify) {
        super(context, phone, verify);
    }

    @Override
    public String getUrl() {
        // The ct and ac query is appended directly to getCommonUrl(), with no separator added
        // here.
        return getCommonUrl().concat("ct=user&ac=verify");
    }
}
