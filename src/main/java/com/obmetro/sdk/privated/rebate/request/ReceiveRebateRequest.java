/*
 * Builds the request to receiveUrl that carries the constructor's type, key and conf_id, together
 * with the shared role and server fields, the hid and the uid, on top of the RequestData base map.
 */
package com.obmetro.sdk.privated.rebate.request;

import android.content.Context;

import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class ReceiveRebateRequest extends RequestData {

    private int type;
    private int key;
    private String confId;

    public ReceiveRebateRequest(Context ctx, int type, int key, String confId) {

        super(ctx);

        this.type = type;
        this.key = key;
        this.confId = confId;

    }

    @Override
    protected OkRequestMap buildRequestParams() {

        OkRequestMap params = super.buildRequestParams();

        params.putParameter(RebateConstants.roleIdKey, RebateConstants.roleId);
        params.putParameter(RebateConstants.roleNameKey, RebateConstants.roleName);
        params.putParameter(RebateConstants.serverIdKey, RebateConstants.serverId);
        params.putParameter(RebateConstants.serverNameKey, RebateConstants.serverName);
        // The int values become decimal strings, so type 2 is sent as 2 and key -1 as -1.
        params.putParameter(RebateConstants.typeKey, "" + type);
        params.putParameter(RebateConstants.keyValueKey, "" + key);
        params.putParameter(RebateConstants.hidKey, MetadataHelper.getOkHid(mCtx));
        // conf_id is the same key RebateDataResponse reads into each tier bean's title. confId is
        // sent as given, with no empty or null check here.
        params.putParameter(RebateConstants.confIdKey, confId);
        params.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return params;

    }

    @Override
    public String getRequestUrl() {

        return RebateConstants.receiveUrl;

    }
}
