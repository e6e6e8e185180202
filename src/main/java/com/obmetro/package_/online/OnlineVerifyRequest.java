package com.obmetro.package_.online;

import android.content.Context;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

/**
 * Online-verify request, tied to the current user when there is one.
 */
public class OnlineVerifyRequest extends BaseRequest {

    public OnlineVerifyRequest(Context context) {
        super(context);
    }

    @Override
    public String getRequestData() {
        return super.getRequestData();
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String safeRid = PrefsUtils.getUserId(context);
        // Prefers the current user's id and falls back to the id kept in PrefsUtils when
        // there is no current user.
        params.putIfNotEmpty("rid", currentUser != null ? currentUser.getUserId() : safeRid);
        return params;
    }

    @Override
    public String getUrl() {
        // The query is appended to the common URL as is.
        return getCommonUrl().concat("ct=user&ac=onlineVerify");
    }
}
