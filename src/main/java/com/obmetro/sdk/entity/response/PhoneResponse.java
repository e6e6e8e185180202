/*
 * Reads a phone number string from the data object: empty if the key is absent, null if no data
 * object arrived.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class PhoneResponse extends ResponseData {

	private String phone;

	public PhoneResponse(String responseString) {
		super(responseString);
	}

	public String getPhone() {
		return phone;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		phone = dataJSON.optString("phone", "");
	}

}
