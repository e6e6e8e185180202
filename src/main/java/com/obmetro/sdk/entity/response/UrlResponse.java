/*
 * Reads one url string from the data object: empty if the key is absent, null when there is no
 * data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class UrlResponse extends ResponseData {
	private String url;

	public UrlResponse(String responseString) {
		super(responseString);
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		url = dataJSON.optString("url", "");
	}

}
