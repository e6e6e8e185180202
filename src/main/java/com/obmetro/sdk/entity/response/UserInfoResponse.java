/*
 * Collects the rid, username and phone of a user from the data object. Each is an empty string
 * when its key is missing and null when the response has no data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class UserInfoResponse extends ResponseData {

	private String rid;
	private String username;
	private String phone;

	public UserInfoResponse(String responseString) {
		super(responseString);
	}

	public String getRid() {
		return rid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		rid = dataJSON.optString("rid", "");
		username = dataJSON.optString("username", "");
		phone = dataJSON.optString("phone", "");
	}

}
