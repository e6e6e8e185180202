/*
 * Builds the order request for a payment. It adds a rid, the current user's id or else the stored
 * one, to the base parameters. Then it copies the product, channel, order, role, server and extra
 * data fields from the PayInfo under the server's key names. The URL is the pay endpoint with the
 * order action.
 */
package com.obmetro.package_.payment;

import android.app.Activity;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.pay3.UserInfo;

public class PayOrderRequest extends BaseRequest {
    /**
     * May be null; the request then carries only the base parameters and rid.
     */
    public final PayInfo details;

    public PayOrderRequest(Activity activity, PayInfo details) {
        super(activity);
        this.details = details;
    }

    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // The current user's id wins; the stored user id is only the fallback when no user
        // is set.
        UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
        String rid = PrefsUtils.getUserId(context);
        if (userInfo!=null){
            rid = userInfo.getUserId();
        }
        params.putIfNotEmpty("rid", rid);
        if (details != null) {
            params.putIfNotEmpty("productid", details.getProductId());
            params.putIfNotEmpty("productname", details.getProductName());
            // Some names change on the way: the channel is sent as paytype, the game's order id as
            // gamecno and the level as rolelevel.
            params.putIfNotEmpty("paytype", details.getChannel());
            params.putIfNotEmpty("gamecno", details.getOrderId());
            params.putIfNotEmpty("roleid", details.getRoleId());
            params.putIfNotEmpty("rolename", details.getRoleName());
            params.putIfNotEmpty("rolelevel", details.getLevel());
            params.putIfNotEmpty("serverid", details.getServerId());
            params.putIfNotEmpty("servername", details.getServerName());
            params.putIfNotEmpty("extradata", details.getExtraData());
        }
        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=order");
    }

}
