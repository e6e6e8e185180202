/*
 * Builds the request for the list of exchange amounts. It extends the base request parameters with
 * the current role and server fields from RebateConstants plus two user fields, and supplies the
 * endpoint URL.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

/**
 * 兑换金额列表
 */

public class MoneyListRequest extends RequestData {
    public MoneyListRequest(Context context) {
        super(context);
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        // Adds to the map the base class builds, so its common fields stay in the request.
        OkRequestMap params = super.buildRequestParams();

        //游戏角色id
        params.putParameter("roleid", RebateConstants.roleId);
        //游戏角色名
        params.putParameter("rolename", RebateConstants.roleName);
        //游戏区服id
        params.putParameter("serverid", RebateConstants.serverId);
        //游戏区服名
        params.putParameter("servername", RebateConstants.serverName);

        // Both values are read through the base request's context when parameters are built, not
        // at construction.
        params.putParameter("hid", MetadataHelper.getOkHid(mCtx));
        params.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/rebate/?ct=rebate&ac=moneyList";
    }
}
