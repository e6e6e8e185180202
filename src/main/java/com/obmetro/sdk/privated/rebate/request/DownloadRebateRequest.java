/*
 * Builds the request sent to downloadUrl from the RequestData base map plus the role and server
 * fields cached in RebateConstants, the hid and the stored uid. It therefore carries whatever role
 * the last InitRebateRequest recorded, or empty strings if none was made.
 */
package com.obmetro.sdk.privated.rebate.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class DownloadRebateRequest extends RequestData {


    public DownloadRebateRequest(Context ctx) {

        super(ctx);

    }

    @Override
    protected OkRequestMap buildRequestParams() {

        // Starting from the superclass map keeps its common parameters and adds these entries to
        // them.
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

        return RebateConstants.downloadUrl;

    }
}
