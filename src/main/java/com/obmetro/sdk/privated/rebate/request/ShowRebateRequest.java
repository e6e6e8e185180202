/*
 * Builds the request to showUrl from the RequestData base parameters plus the role and server
 * fields shared through RebateConstants, the hid and the stored uid. With no constructor
 * arguments, it reflects whichever role the last InitRebateRequest recorded.
 */
package com.obmetro.sdk.privated.rebate.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class ShowRebateRequest extends RequestData {


    public ShowRebateRequest(Context ctx) {

        super(ctx);

    }

    @Override
    protected OkRequestMap buildRequestParams() {

        OkRequestMap params = super.buildRequestParams();

        params.putParameter(RebateConstants.roleIdKey, RebateConstants.roleId);
        params.putParameter(RebateConstants.roleNameKey, RebateConstants.roleName);
        params.putParameter(RebateConstants.serverIdKey, RebateConstants.serverId);
        params.putParameter(RebateConstants.serverNameKey, RebateConstants.serverName);
        params.putParameter(RebateConstants.hidKey, MetadataHelper.getOkHid(mCtx));
        params.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return params;

    }

    @Override
    public String getRequestUrl() {

        return RebateConstants.showUrl;

    }
}
