/*
 * Builds the payment request from an OkPayEntity: the constructor copies nine fields out of the
 * entity, and buildRequestParams adds them to the base RequestData parameters together with a game
 * id read from metadata and an empty notifyurl.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 支付request 
 */
public class PayRequestData extends RequestData {
	
	private String productId;
	private String uid;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String extraData;
	private String serverId;
	private String gamecno;
	private String channel; // 渠道
	
	/**
	 * Values are copied once here, so changes made to payInfo after construction are not sent; a
	 * null payInfo throws NullPointerException at this point.
	 */
	public PayRequestData(Context ctx, OkPayEntity payInfo) {
		super(ctx);
		this.productId = payInfo.getProductId();
		this.uid = payInfo.getUid();
		this.roleId = payInfo.getRoleId();
		this.roleName = payInfo.getRoleName();
		this.roleLevel = payInfo.getRoleLevel();
		this.extraData = payInfo.getExtraData();
		this.serverId = payInfo.getServerId();
		this.gamecno = payInfo.getGamecno();
		this.channel = payInfo.getChannel();
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly-dept1.gamesdk.example/pay/";
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap requestMap = super.buildRequestParams();
		
		// 设置支付参数
		requestMap.putParameter("productid", productId);
		requestMap.putParameter("uid", uid);
		// gameid is not kept in a field; it is read through mCtx each time the map is built.
		requestMap.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
		requestMap.putParameter("roleid", roleId);
		requestMap.putParameter("rolename", roleName);
		requestMap.putParameter("rolelevel", roleLevel);
		requestMap.putParameter("extradata", extraData);
		requestMap.putParameter("serverid", serverId);
		requestMap.putParameter("gamecno", gamecno);
		requestMap.putParameter("channel", channel);
		// notifyurl is always sent, with an empty string as its value.
		requestMap.putParameter("notifyurl", "");
		return requestMap;
	}
}
