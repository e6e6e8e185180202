/*
 * Submit response that reads nothing from its data object and relies on the outer fields of
 * ResponseData.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class SubmitResponse extends ResponseData {

	public SubmitResponse(String responseString) {
		super(responseString);
	}

	@Override
	protected void parseData(JSONObject dataJSON) {

	}
}
