/*
 * Describes an available update: whether it is forced, the download url, the description text, and
 * the file's MD5 and size, all read from the data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

/**
 * 游戏更新接口的响应
 * 
 */
public class UpdateResponse extends ResponseData {

	private int forceUpdate;
	private String url;
	private String content;
	private String fileMd5;
	private String fileSize;

	public UpdateResponse(String responseString) {
		super(responseString);
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public String getFileSize() {
		return fileSize;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		// is_force_update becomes 0 when absent; file_size is kept as text and not parsed to a
		// number.
		forceUpdate = dataJSON.optInt("is_force_update", 0);
		url = dataJSON.optString("url", "");
		content = dataJSON.optString("content", "");
		fileMd5 = dataJSON.optString("file_md5", "");
		fileSize = dataJSON.optString("file_size", "");
	}

}
