/*
 * Reads a single integer flag for new messages from the data object, under an OkConstants key. It
 * is 0 when the key or the data object is missing.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class NewMessageResponse extends ResponseData {

	private int hasNewMessage;

	public NewMessageResponse(String responseString) {
		super(responseString);
	}

	public int getHasNewMessage() {
		return hasNewMessage;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		hasNewMessage = dataJSON.optInt(OkConstants._HAS_NEW_MESSAGE, 0);
	}

}
