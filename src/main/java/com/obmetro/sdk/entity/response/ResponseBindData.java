/*
 * Reads the username and phone of a binding result from the data object. Missing keys give empty
 * strings, and both stay null when no data object is present.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ResponseBindData extends ResponseData {

	private String mUsername;
	private String mPhone;

	public ResponseBindData(String responseString) {
		super(responseString);
	}

	public String getPhone() {
		return mPhone;
	}

	public String getUsername() {
		return mUsername;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		mUsername = dataJSON.optString("username", "");
		mPhone = dataJSON.optString("phone", "");
	}

}
