/*
 * Exposes an announcement title and url taken from the data object. A missing key gives an empty
 * string, while a missing data object leaves both null because parseData never runs.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class AnnouncementResponse extends ResponseData {

	private String title;
	private String url;

	public AnnouncementResponse(String responseString) {
		super(responseString);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		title = dataJSON.optString("title", "");
		url = dataJSON.optString("url", "");
	}

}
