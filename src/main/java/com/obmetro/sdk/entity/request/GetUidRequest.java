/*
 * Carries a type and a username for a uid lookup. buildRequestParams starts from the map the
 * superclass builds and adds both values under the keys "type" and "username". getRequestUrl
 * returns the fixed endpoint the request goes to.
 */
package com.obmetro.sdk.entity.request;

import android.content.Context;

import com.obmetro.sdk.utils.OkRequestMap;

public class GetUidRequest extends RequestData {

	private String username;
	private String type;

	public GetUidRequest(Context context, String type, String username) {
		super(context);
		this.type = type;
		this.username = username;
	}

	@Override
	protected OkRequestMap buildRequestParams() {
		OkRequestMap params = super.buildRequestParams();
		params.putParameter("type", type);
		params.putParameter("username", username);

		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://apicenter-dept1.example/sdk/?ct=user&ac=getuid";
	}

}
