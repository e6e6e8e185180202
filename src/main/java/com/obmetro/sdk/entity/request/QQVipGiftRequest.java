/*
 * Requests a QQ VIP gift for the current role. At build time it takes the server and role fields
 * from the cached login role, the notify URL from the cached init entity and userid from
 * DataCacheHandler, not from constructor arguments.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkRequestMap;

public class QQVipGiftRequest extends RequestData {

    public QQVipGiftRequest(Context context) {
        super(context);
    }

    @Override
    protected OkRequestMap buildRequestParams() {
        // Both cached objects are dereferenced without checks, so a role and an init entity must
        // be cached before getRequestParams runs; otherwise a NullPointerException is thrown here.
        OkRoleEntity roleInfo = DataCacheHandler.getLoginRoleInfo();
        OkInitEntity initEntity = DataCacheHandler.getOkInitEntity();

        OkRequestMap params = super.buildRequestParams();
        params.putParameter("serverid", roleInfo.getServerId());
        params.putParameter("roleid", roleInfo.getRoleId());
        params.putParameter("rolename", roleInfo.getRoleName());
        params.putParameter("rolelevel", roleInfo.getRoleLevel());
        params.putParameter("notifyurl", initEntity.getGiftNotifyUrl());
        params.putParameter("userid", DataCacheHandler.getUserid());
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://api.example/gift/?ct=QQVip";
    }
}
