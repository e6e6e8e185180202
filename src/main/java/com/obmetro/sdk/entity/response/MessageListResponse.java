/*
 * Turns the message array in the data object into SessionInfo objects, one per element, in array
 * order.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.SessionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListResponse extends ResponseData {

	List<SessionInfo> messages;

	public MessageListResponse(String responseString) {
		super(responseString);
	}

	public List<SessionInfo> getMessages() {
		return messages;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		// optJSONArray yields null for a missing key. The list is created before the loop, so the
		// exception from the loop is caught in ResponseData and messages stays an empty list.
		JSONArray messageArray = dataJSON.optJSONArray(OkConstants._MESSAGE_LIST);
		messages = new ArrayList<SessionInfo>();
		for (int i = 0; i < messageArray.length(); i++) {
			JSONObject temp = messageArray.optJSONObject(i);
			SessionInfo sessionInfo = new SessionInfo();
			// Message fields go into SessionInfo setters whose names do not match them: id to
			// setCode, type to setStatus, title to setToken, digest to setNickname, the read flag
			// to setLevel and the time to setTime.
			sessionInfo.setCode(temp.optInt(OkConstants._MESSAGE_ID));
			sessionInfo.setStatus(temp.optInt(OkConstants._MESSAGE_TYPE));
			sessionInfo.setToken(temp.optString(OkConstants._MESSAGE_TITLE));
			sessionInfo.setNickname(temp.optString(OkConstants._MESSAGE_DIGEST));
			sessionInfo.setLevel(temp.optInt(OkConstants._MESSAGE_ISREAD));
			sessionInfo.setTime(temp.optLong(OkConstants._MESSAGE_CREATETIME));
			messages.add(sessionInfo);
		}
	}

}
