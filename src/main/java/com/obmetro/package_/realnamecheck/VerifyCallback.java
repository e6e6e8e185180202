/*
 * Handles the verify answer. It parses the data JSON as VerifyInfo, stores its verify value as
 * OrderManager's return url, and then starts the one-off left-time check, which may go on to start
 * polling. Error bundles are ignored, so after a failure no check runs.
 */
package com.obmetro.package_.realnamecheck;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.realname.VerifyInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.timer.TimePoller;

public final class VerifyCallback implements ResultCallback<String> {
    public final Activity activity;

    public VerifyCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        VerifyInfo verifyInfo = RequestHelper.gson.fromJson(
                result, VerifyInfo.class);
        if (verifyInfo != null) {
            String verify = verifyInfo.getVerify();
            OrderManager.getInstance().setReturnUrl(verify);
            TimePoller.checkLeftTime(activity);
        }
    }

    @Override
    public void onBundle(Bundle bundle) {
    }
}
