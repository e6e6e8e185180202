/*
 * Builds the payment status query: it keeps the OkPayEntity reference and reads its fields only
 * when buildRequestParams runs, adding them and the metadata game id to the base parameters.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 支付状态查询request 
 */
public class PayStatusRequestData extends RequestData {

	private OkPayEntity payEntity;
	
	/**
	 * Only the reference is stored, so edits to payEntity made before the map is built still reach
	 * the request; a null entity fails only later, in buildRequestParams.
	 */
	public PayStatusRequestData(Context ctx, OkPayEntity payEntity) {
		super(ctx);
		this.payEntity = payEntity;
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly-dept1.gamesdk.example/pay/?ac=payStatus";
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap requestMap = super.buildRequestParams();
		requestMap.putParameter("productid", payEntity.getProductId());
		requestMap.putParameter("roleid", payEntity.getRoleId());
		requestMap.putParameter("channel", payEntity.getChannel());
		requestMap.putParameter("gamecno", payEntity.getGamecno());
		requestMap.putParameter("rolelevel", payEntity.getRoleLevel());
		requestMap.putParameter("serverid", payEntity.getServerId());
		requestMap.putParameter("uid", payEntity.getUid());
		requestMap.putParameter("gameid", MetadataHelper.getSelneLixId(mCtx));
		
		return requestMap;
	}
}
