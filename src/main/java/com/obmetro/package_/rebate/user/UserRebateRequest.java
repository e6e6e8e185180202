/*
 * Builds the request for the rebate controller's user action. The URL comes from the rebate base
 * instead of the common one. The parameters add to the base set the user id, the server and role
 * fields of the current role, and the current order id under hid. User, role and order are read
 * from the OrderManager singleton, so they reflect its state at the moment buildParams runs.
 */
package com.obmetro.package_.rebate.user;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

public class UserRebateRequest extends BaseRequest {

    public UserRebateRequest(Activity context) {
        super(context);
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        UserInfo userInfo= OrderManager.getInstance().getCurrentUser();
        String prdUserId=PrefsUtils.getUserId(context);

        // falls back to the stored user id when there is no current user info
        params.putIfNotEmpty("rid",userInfo!=null?userInfo.getUserId():prdUserId);

        OkRoleEntity okRoleEntity= OrderManager.getInstance().getRoleEntity();
        // If there is no role entity, none of the server or role keys are added.
        if (okRoleEntity!=null){

            params.putIfNotEmpty("serverid",okRoleEntity.getServerId());
            params.putIfNotEmpty("servername",okRoleEntity.getServerName());

            params.putIfNotEmpty("roleid",okRoleEntity.getRoleId());
            params.putIfNotEmpty("rolename",okRoleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel",okRoleEntity.getRoleLevel());
        }
        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());
        return params;
    }

    @Override
    public String getUrl() {
        String url=getRebateUrl();
        url=url.concat("ct=rebate&ac=user");
        return url;
    }

}
