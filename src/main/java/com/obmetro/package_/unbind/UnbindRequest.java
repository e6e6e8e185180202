package com.obmetro.package_.unbind;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

/**
 * Sends a phone number and verification code to unbind the current user.
 */
public class UnbindRequest extends BaseRequest {
    public final String phone, verify;

    public UnbindRequest(Activity context, String phone, String verify) {
        super(context);
        this.phone = phone;
        this.verify = verify;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String userId = PrefsUtils.getUserId(context);
        // If a user is signed in, their id is used, even if that id is empty. The stored id is used
        // only when no user is signed in.
        params.putIfNotEmpty("rid", currentUser != null ? currentUser.getUserId() : userId);
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("verify", verify);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=unbind");
    }
}
