/*
 * Builds a password-change call. The constructor stores the phone, the new password, its repeat
 * and a verification code. buildParams adds these to the base parameters together with the user
 * id, and getUrl targets the user/editPassword route. Every value goes through putIfNotEmpty, so
 * empty values are left out of the request.
 */
package com.obmetro.package_.passwordchange;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

public class ChangePasswordRequest extends BaseRequest {
    public final String phone;
    public final String password;
    public final String repassword;
    public final String verify;

    public ChangePasswordRequest(Activity activity, String phone, String password, String repassword, String verify) {
        super(activity);
        this.phone = phone;
        this.password = password;
        this.repassword = repassword;
        this.verify = verify;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // The current user's id overrides the cached one even when that id is empty. The
        // username is not sent here.
        UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
        // The cached id is read first so that a value exists when no user is signed in.
        String cacheRoleId = PrefsUtils.getUserId(context);
        if (userInfo != null) {
            cacheRoleId = userInfo.getUserId();
        }
        params.putIfNotEmpty("rid", cacheRoleId);
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("password", password);
        params.putIfNotEmpty("repassword", repassword);
        params.putIfNotEmpty("verify", verify);
        return params;
    }

    @Override
    public String getUrl() {
        // As in the other requests, the route is a query-string fragment appended to
        // getCommonUrl().
        return getCommonUrl().concat("ct=user&ac=editPassword");
    }
}
