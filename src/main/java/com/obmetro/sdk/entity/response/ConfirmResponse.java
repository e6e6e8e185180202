/*
 * Confirmation response that reads nothing from its data object; only the outer fields from
 * ResponseData are used.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class ConfirmResponse extends ResponseData {

	public ConfirmResponse(String responseString) {
		super(responseString);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {

	}

}
