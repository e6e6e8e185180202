/*
 * Builds the rebate receive call. It starts from BaseRequest's parameters, adds the user id, the
 * current role's server and role details, the order id and the caller's conf id, and sends them to
 * the rebate URL with ct=rebate&ac=receive.
 */
package com.obmetro.core.rebatereceive;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

public class RebateReceiveRequest extends BaseRequest {
    /**
     * Set once in the constructor and sent as confid.
     */
    public final String confId;

    public RebateReceiveRequest(Activity context, String confid) {
        super(context);
        this.confId = confid;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // The current user's id wins over the one stored in prefs, which is used only when
        // no user is signed in.
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String rid = PrefsUtils.getUserId(context);
        if (currentUser != null) {
            rid = currentUser.getUserId();
        }
        params.putIfNotEmpty("rid", rid);

        // The server and role keys are added only while a role entity is present, and otherwise
        // none of the five is put.
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }
        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());

        params.putIfNotEmpty("confid", confId);

        return params;
    }

    @Override
    public String getUrl() {
        // The action query is appended directly to getRebateUrl(), with no separator added here.
        return getRebateUrl().concat("ct=rebate&ac=receive");
    }
}
