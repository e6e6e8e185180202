/*
 * Holds feature switches from the config response. Login, float window, anti-addiction, user
 * center, gift and logo are integers, and there is also a float window name. parseData fills them
 * all, defaulting every missing switch to 0.
 */
package com.obmetro.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 开关功能的信息
 */
public class SwitchConfigResponse extends ResponseData {

	private int loginOpen; // 是否开启登陆
	private int floatOpen; // 悬浮框开关
	private int antiAddiction; // 是否开启防沉迷
	private int centerOpen; // 用户中心开关
	private int giftOpen; // 礼包开关
	private int logo; // SDK Logo
	private String floatName;

	public SwitchConfigResponse(String responseString) {
		super(responseString);
	}

	public int getLoginOpen() {
		return loginOpen;
	}

	public void setLoginOpen(int loginOpen) {
		this.loginOpen = loginOpen;
	}

	public int getGiftOpen() {
		return giftOpen;
	}

	public void setAntiAddiction(int antiAddiction) {
		this.antiAddiction = antiAddiction;
	}

	public int getFloatOpen() {
		return floatOpen;
	}

	public int getCenterOpen() {
		return centerOpen;
	}

	public String getFloatName() {
		// When the name starts with "mr_", every "mr_" in it becomes "ok_", so "mr_ball" becomes
		// "ok_ball". The result is stored, so later calls return the same text; null or empty
		// names pass through.
		if (!TextUtils.isEmpty(floatName) && floatName.startsWith("mr_"))
			floatName = floatName.replace("mr_", "ok_");
		return floatName;
	}

	public int getLogo() {
		return logo;
	}

	public int getAntiAddiction() {
		return antiAddiction;
	}

	@Override
	protected void parseData(JSONObject dataJSON) {
		loginOpen = dataJSON.optInt("isLoginOpen", 0);
		giftOpen = dataJSON.optInt("isGiftOpen", 0);
		floatOpen = dataJSON.optInt("isFloatOpen", 0);
		centerOpen = dataJSON.optInt("isCenterOpen", 0);
		floatName = dataJSON.optString("floatName", "");
		antiAddiction = dataJSON.optInt("isAntiAddiction", 0);
		logo = dataJSON.optInt("logo", 0);

	}

}
