/*
 * Login or register reply whose parseData copies keys from the data object into the fields that
 * the getters return.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

/**
 * 登录、注册的响应对象
 */
public class ResponseLoginData extends ResponseData {

	/**
	 * These fields have no initializers. If the superclass constructor calls parseData, an
	 * initializer here would run after it and wipe the parsed values.
	 */
	private String uid;
	private String userName;
	private String loginToken;
	private String userType;
	private String phone;
	private String vsign;
	private int age;

	public ResponseLoginData(String responseString) {
		super(responseString);
	}

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getUserType() {
		return userType;
	}

	public String getPhone() {
		return phone;
	}

	public String getVsign() {
		return vsign;
	}

	public int getAge() {
		return age;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		// Missing keys yield "" for strings and 0 for age, so after parsing the getters return
		// empty strings rather than null. The source keys differ from the field names for uid,
		// username, token and usertype.
		uid = dataJSON.optString("uid", "");
		userName = dataJSON.optString("username", "");
		loginToken = dataJSON.optString("token", "");
		userType = dataJSON.optString("usertype", "");
		phone = dataJSON.optString("phone", "");
		vsign = dataJSON.optString("vsign", "");
		age = dataJSON.optInt("age", 0);
	}

}
