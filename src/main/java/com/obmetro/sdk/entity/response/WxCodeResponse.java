/*
 * Reads a code under an OkConstants key from the data object and strips every backslash from it,
 * so "a\/b" becomes "a/b".
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class WxCodeResponse extends ResponseData {
	private String wxCode;

	public WxCodeResponse(String responseString) {
		super(responseString);
	}

	public String getWxCode() {
		return wxCode;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		wxCode = dataJSON.optString(OkConstants._WX_CODE).replace("\\", "");
	}

}
