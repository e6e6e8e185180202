/*
 * Builds the rebate "init" request from the base parameters plus the current user id, the role
 * fields and the order id held by OrderManager. Unlike the exchange and aliAuth requests, it has
 * no stored user id fallback and does not check the role for null.
 */
package com.obmetro.package_.rebateinit;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.sdk.entity.OkRoleEntity;

public class RebateInitRequest extends BaseRequest {

    public RebateInitRequest(Activity context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // The action fragment is appended to the rebate base URL with no separator added.
        return getRebateUrl().concat("ct=rebate&ac=init");
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // The current user and the role entity are dereferenced without null checks, so both must
        // already be set when the request is built.
        params.putIfNotEmpty("rid", OrderManager.getInstance().getCurrentUser().getUserId());
        OkRoleEntity roleEntity = OrderManager.getInstance().getRoleEntity();
        params.putIfNotEmpty("serverid", roleEntity.getServerId());
        params.putIfNotEmpty("servername", roleEntity.getServerName());
        params.putIfNotEmpty("roleid", roleEntity.getRoleId());
        params.putIfNotEmpty("rolename", roleEntity.getRoleName());
        params.putIfNotEmpty("rolelevel", roleEntity.getRoleLevel());
        // The order id is added last, read from the same OrderManager singleton at build time.
        params.putIfNotEmpty("hid", OrderManager.getInstance().getOrderId());
        return params;
    }



}
