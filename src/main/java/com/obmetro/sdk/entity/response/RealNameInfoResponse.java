/*
 * Carries an account's real-name record: state, name (cname), ID card, age and adult flag, all
 * read from the data object.
 */
package com.obmetro.sdk.entity.response;

import org.json.JSONObject;

public class RealNameInfoResponse extends ResponseData {

	private int state;
	private String cname;
	private String idCard;
	private int age;
	private int adult;

	public RealNameInfoResponse(String responseString) {
		super(responseString);
	}

	public int getState() {
		return state;
	}

	public String getCname() {
		return cname;
	}

	public String getIdCard() {
		return idCard;
	}

	public int getAge() {
		return age;
	}

	public int getAdult() {
		return adult;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		state = dataJSON.optInt("state");
		// cname and idcard become empty strings when missing. state, age and adult default to 0,
		// so a 0 cannot tell an absent value from a real zero.
		cname = dataJSON.optString("cname");
		idCard = dataJSON.optString("idcard");
		age = dataJSON.optInt("age", 0);
		adult = dataJSON.optInt("adult", 0);
	}

}
