/*
 * Request for a user's real-name verification state. It adds rid to the base parameters and
 * targets the common URL with the user/realNameState action.
 */
package com.obmetro.package_.user;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

/**
 * 获取实名状态
 *
 *
 */
public class RealNameStateRequest extends BaseRequest {

    public RealNameStateRequest(Activity activity) {
        super(activity);
    }

    /**
     * rid uses the current user's id when a user is signed in, otherwise the id saved in prefs.
     */
    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        OrderManager orderManager = OrderManager.getInstance();
        UserInfo info = orderManager.getCurrentUser();
        // The saved id is always read, but it is used only when getCurrentUser returns null.
        String userId = PrefsUtils.getUserId(context);

        // A signed-in user's id is used even when it is empty; the saved id is not tried as a
        // second fallback.
        params.putIfNotEmpty("rid", info != null ? info.getUserId() : userId);
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=user&ac=realNameState");
    }
}
