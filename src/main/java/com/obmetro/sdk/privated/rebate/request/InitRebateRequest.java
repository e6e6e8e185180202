/*
 * Builds the init request for one role and, as a side effect of construction, records that role in
 * the RebateConstants static fields that the other rebate requests read. The entity must not be
 * null, because the constructor dereferences it at once.
 */
package com.obmetro.sdk.privated.rebate.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SharedPreferenceUtil;

public class InitRebateRequest extends RequestData {

    private OkRoleEntity roleEntity;

    public InitRebateRequest(Context ctx, OkRoleEntity entity) {

        super(ctx);

        this.roleEntity = entity;

        // These writes happen when the object is built, not when it is sent, so constructing an
        // init request is enough to switch every later request to this role.
        RebateConstants.roleId = roleEntity.getRoleId();
        RebateConstants.roleName = roleEntity.getRoleName();
        RebateConstants.serverId = roleEntity.getServerId();
        RebateConstants.serverName = roleEntity.getServerName();
        RebateConstants.roleLevel = roleEntity.getRoleLevel();
    }

    @Override
    protected OkRequestMap buildRequestParams() {

        OkRequestMap params = super.buildRequestParams();
        // These parameters come from the entity itself rather than the shared fields; both hold
        // the same values right after construction.
        params.putParameter(RebateConstants.roleIdKey, roleEntity.getRoleId());
        params.putParameter(RebateConstants.roleNameKey, roleEntity.getRoleName());
        params.putParameter(RebateConstants.serverIdKey, roleEntity.getServerId());
        params.putParameter(RebateConstants.serverNameKey, roleEntity.getServerName());
        params.putParameter(RebateConstants.hidKey, MetadataHelper.getOkHid(mCtx));
        params.putParameter("uid", SharedPreferenceUtil.getUserId(mCtx));

        return params;

    }

    @Override
    public String getRequestUrl() {

        return RebateConstants.initUrl;

    }
}
