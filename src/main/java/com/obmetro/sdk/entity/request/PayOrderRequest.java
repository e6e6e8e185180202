/*
 * Creates a payment order. The constructor copies the order fields out of an OkPayEntity, building
 * adds them to the shared device parameters, and the encoded payload gets an extra plain channel
 * field appended. The request posts to the pay host rather than the sdk API.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

public class PayOrderRequest extends RequestData {

    private String productId;
    private String uid;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String extraData;
    private String serverName;
    private String gameCno;
    private String channel;
    private String payType;

    /**
     * entity must be non-null, because each getter is called on it; payType comes in as a separate
     * argument and is not read from the entity.
     */
    public PayOrderRequest(Context context, OkPayEntity entity, String payType) {
        super(context);

        this.productId = entity.getProductId();
        this.uid = entity.getUid();
        this.roleId = entity.getRoleId();
        this.roleName = entity.getRoleName();
        this.roleLevel = entity.getRoleLevel();
        this.extraData = entity.getExtraData();
        this.serverId = entity.getServerId();
        this.serverName = entity.getServerName();
        this.gameCno = entity.getGamecno();
        this.channel = entity.getChannel();
        this.payType = payType;

    }

    @Override
    protected OkRequestMap buildRequestParams() {
        OkRequestMap params = super.buildRequestParams();
        params.putParameter("productid", productId);
        params.putParameter("uid", uid);
        // The base parameters already hold gameid from the same MetadataHelper call, so this puts
        // that value again.
        params.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
        params.putParameter("roleid", roleId);
        params.putParameter("rolename", roleName);
        params.putParameter("rolelevel", roleLevel);
        params.putParameter("extradata", extraData);
        params.putParameter("serverid", serverId);
        // serverName is camel-case, unlike the other keys; with case-sensitive sorting its value
        // enters the signature string before serverid, because 'N' sorts ahead of 'i'.
        params.putParameter("serverName", serverName);
        params.putParameter("gamecno", gameCno);
        params.putParameter("channel", channel);
        params.putParameter("paytype", payType);
        // notifyurl is always sent as an empty string.
        params.putParameter("notifyurl", "");
        return params;
    }

    @Override
    public String getRequestParams() {
        // Appends channel after the Base64 data field as is, without URL encoding, so channel
        // appears both inside the JSON and as its own form field; for a channel abc the body ends
        // in &channel=abc.
        return super.getRequestParams() + "&channel=" + channel;
    }

    @Override
    public String getRequestUrl() {
        return "https://pay.example/?ac=sdkOrder";
    }

}
