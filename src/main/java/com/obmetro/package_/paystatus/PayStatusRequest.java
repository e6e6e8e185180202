/*
 * Builds the request that asks for the status of one order. It names the user by the same rid rule
 * as PayOrderRequest and sends the order id as cno, the key under which PayOrderData reads it. It
 * needs only a Context, not an Activity, and the URL is the pay endpoint with the status action.
 */
package com.obmetro.package_.paystatus;

import android.content.Context;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.UserInfo;

public class PayStatusRequest extends BaseRequest {


    /**
     * The order id to look up; it is sent as cno.
     */
    public final String orderId;

    public PayStatusRequest(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }


    @Override
    public Params buildParams() {
        Params params = super.buildParams();
        // Same rid rule as PayOrderRequest: the current user's id wins, else the stored one,
        // so both requests name the same user.
        UserInfo userInfo = OrderManager.getInstance().getCurrentUser();
        String rid = PrefsUtils.getUserId(context);
        if (userInfo!=null){
            rid = userInfo.getUserId();
        }
        params.putIfNotEmpty("rid", rid);
        params.putIfNotEmpty("cno", orderId);

        return params;
    }

    @Override
    public String getUrl() {
        return getCommonUrl().concat("ct=pay&ac=status");
    }

}
