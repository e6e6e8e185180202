/*
 * Holds the channel sign-in values that channelLogin copies from the sign-in result and
 * TencentLoginRequestData sends on; it has no setters, so they stay as given.
 */
package com.obmetro.common.entity.pojo;

/**
 * 腾讯登入实体类
 */
public class TencentLoginInfo {
	/**
	 * The channel's login info as its sign-in SDK hands it over; every value is stored as given.
	 */
	private String openId;
	private String openkey;
	private String payToken;
	private String pf;
	private String pfkey;
	private String loginType;

	/**
	 * All six parameters are Strings, so swapping two of them, say openkey and pfkey, would still
	 * compile.
	 */
	public TencentLoginInfo(String openId, String openkey, String payToken, String pf, String pfkey, String loginType) {
		this.openId = openId;
		this.openkey = openkey;
		this.payToken = payToken;
		this.pf = pf;
		this.pfkey = pfkey;
		this.loginType = loginType;
	}

	public String getOpenId() {
		return openId;
	}
	public String getOpenkey() {
		return openkey;
	}
	public String getPayToken() {
		return payToken;
	}
	public String getPf() {
		return pf;
	}
	public String getPfkey() {
		return pfkey;
	}
	public String getLoginType() {
		return loginType;
	}

}
