/*
 * Reads a trade number and a mobile name as strings from the data object; optString without a
 * fallback gives an empty string for a missing key.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class TradeInfoResponse extends ResponseData {
	private String tradeNo;
	private String mobileName;

	public TradeInfoResponse(String responseString) {
		super(responseString);
	}

	public String getMobileName() {
		return mobileName;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		tradeNo = dataJSON.optString("tradeNo");
		mobileName = dataJSON.optString("mobileName");
	}
}
