/*
 * Builds the request that sends an amount to exchangeUrl: the amount given to the constructor,
 * plus the shared role and server fields, the hid and the uid, all on top of the RequestData base
 * map.
 */
package com.obmetro.sdk.privated.rebate.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class ExchangeRebateRequest extends RequestData {

    private double money;

    public ExchangeRebateRequest(Context ctx, double money) {

        super(ctx);

        this.money = money;
    }

    @Override
    protected OkRequestMap buildRequestParams() {

        OkRequestMap params = super.buildRequestParams();

        params.putParameter(RebateConstants.roleIdKey, RebateConstants.roleId);
        params.putParameter(RebateConstants.roleNameKey, RebateConstants.roleName);
        params.putParameter(RebateConstants.serverIdKey, RebateConstants.serverId);
        params.putParameter(RebateConstants.serverNameKey, RebateConstants.serverName);
        params.putParameter(RebateConstants.hidKey, MetadataHelper.getOkHid(mCtx));
        // Concatenation uses Double.toString, so 5 is sent as 5.0, 12.5 as 12.5 and 10000000 as
        // 1.0E7.
        params.putParameter(RebateConstants.moneyKey, "" + money);
        params.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return params;

    }

    @Override
    public String getRequestUrl() {

        return RebateConstants.exchangeUrl;

    }
}
