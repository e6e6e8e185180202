/*
 * Reads two integers, state and adult, from the response data object; each stays 0 if the object
 * or its key is missing.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class AgeCheckResponse extends ResponseData {

	private int state;
	private int adult;

	public AgeCheckResponse(String responseString) {
		super(responseString);
	}

	public int getState() {
		return state;
	}

	public int getAdult() {
		return adult;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		state = dataJSON.optInt("state");
		adult = dataJSON.optInt("adult");
	}

}
