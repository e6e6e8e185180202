/*
 * Builds the rebate show call by adding the user id, role details, order id and a caller-supplied
 * type id to the base parameters, and targets the rebate URL with ct=rebate&ac=show. Apart from
 * typeid taking the place of confid and the different action name, its parameters match the
 * receive request.
 */
package com.obmetro.core.rebateshow;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.sdk.entity.OkRoleEntity;

public class RebateShowRequest extends BaseRequest {

    /**
     * Fixed at construction and sent as typeid.
     */
    public final String typeId;

    public RebateShowRequest(Activity context, String typeId) {
        super(context);
        this.typeId = typeId;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();

        // As in the receive request, the current user's id replaces the prefs id whenever a user is
        // signed in.
        UserInfo currentUser = OrderManager.getInstance().getCurrentUser();
        String rid = PrefsUtils.getUserId(context);
        if (currentUser != null) {
            rid = currentUser.getUserId();
        }
        params.putIfNotEmpty("rid", rid);

        // The five server and role keys appear only while a role entity exists.
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        if (roleEntity != null) {
            params.putIfNotEmpty("serverid", roleEntity.getServerId());
            params.putIfNotEmpty("servername", roleEntity.getServerName());
            params.putIfNotEmpty("roleid", roleEntity.getRoleId());
            params.putIfNotEmpty("rolename", roleEntity.getRoleName());
            params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        }

        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());

        params.putIfNotEmpty("typeid" , typeId);

        return params;
    }

    @Override
    public String getUrl() {
        // The action query is appended directly to getRebateUrl(), with no separator added here.
        return getRebateUrl().concat("ct=rebate&ac=show");
    }
}
