/*
 * Builds the login request: the platform is read from metadata once in the constructor, while the
 * login fields are read from loginInfo only when buildRequestParams adds them to the base
 * parameters.
 */
package com.obmetro.common.entity.request;

import android.content.Context;

import com.obmetro.common.entity.pojo.TencentLoginInfo;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkRequestMap;

/**
 * 腾讯登入Request
 */
public class TencentLoginRequestData extends RequestData {
	
	private String platform;
	private TencentLoginInfo loginInfo;
	
	public TencentLoginRequestData(Context ctx, TencentLoginInfo loginInfo) {
		super(ctx);
		this.loginInfo = loginInfo;
		// Captured at construction and sent as "opentype", so later metadata changes do not affect
		// this request.
		this.platform = MetadataHelper.getOKPlatform(ctx);
	}

	@Override
	public String getRequestUrl() {
		return "https://apithirdly-dept1.gamesdk.example/user/?ac=login";
	}

	@Override
	public OkRequestMap buildRequestParams() {
		OkRequestMap requestMap = super.buildRequestParams();

		// 设置登入参数
		requestMap.putParameter("openid", loginInfo.getOpenId());
		requestMap.putParameter("opentype", platform);
		requestMap.putParameter("openkey", loginInfo.getOpenkey());
		requestMap.putParameter("pay_token", loginInfo.getPayToken());
		requestMap.putParameter("pf", loginInfo.getPf());
		requestMap.putParameter("pfkey", loginInfo.getPfkey());
		requestMap.putParameter("login_type", loginInfo.getLoginType());
		return requestMap;
	}
}
