/*
 * Holds one message's detail, reading its id, type, title, content and creation time from the data
 * object under key names kept in OkConstants.
 */
package com.obmetro.sdk.entity.response;

import com.obmetro.sdk.config.OkConstants;

import org.json.JSONObject;

public class MessageDetailResponse extends ResponseData {

	private int messageId;
	private int messageType;
	private String title;
	private String content;
	/**
	 * Read with optLong and stored as sent, without conversion; it stays 0 when absent.
	 */
	private long createTime;

	public MessageDetailResponse(String responseString) {
		super(responseString);
	}

	public String getTitle() {
		return title;
	}

	public int getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		// Numeric fields default to 0 and text fields to an empty string when a key is missing.
		messageId = dataJSON.optInt(OkConstants._MESSAGE_ID);
		messageType = dataJSON.optInt(OkConstants._MESSAGE_TYPE);
		title = dataJSON.optString(OkConstants._MESSAGE_TITLE, "");
		content = dataJSON.optString(OkConstants._MESSAGE_CONTENT, "");
		createTime = dataJSON.optLong(OkConstants._MESSAGE_CREATETIME);
	}

}
