package com.obmetro.sdk.verify;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

/**
 * Checks the bound phone and its verification code of the current user before the account is
 * changed.
 */
public class VerifyAccountRequest extends BaseRequest {
    public final String phone, verify;

    public VerifyAccountRequest(Activity context, String phone, String verify) {
        super(context);
        this.phone = phone;
        this.verify = verify;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
        String userId = PrefsUtils.getUserId(context);
        params.putIfNotEmpty("rid", currentOrder != null ? currentOrder.getUserId() : userId);
        params.putIfNotEmpty("phone", phone);
        params.putIfNotEmpty("verify", verify);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=verify");
    }
}
