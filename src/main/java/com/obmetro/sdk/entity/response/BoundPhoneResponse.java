/*
 * Pulls the bound phone number from the data object: empty when the key is absent, null when there
 * is no data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class BoundPhoneResponse extends ResponseData {

	private String phone;

	public BoundPhoneResponse(String responseString) {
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
