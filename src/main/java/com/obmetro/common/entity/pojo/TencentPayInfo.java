/*
 * Plain data holder on top of BasePayInfo that adds openid, openKey, payToken, pf, pfkey, amt and
 * loginType, each read and written through a matching getter and setter with no checks or
 * conversion.
 */
package com.obmetro.common.entity.pojo;

/**
 * 腾讯支付实体类
 */
public class TencentPayInfo extends BasePayInfo{
	private String openid;
	private String openKey;
	private String payToken;
	private String pf;
	private String pfkey;
	/**
	 * amt is a primitive int, so an amount that was never set reads as 0 rather than null.
	 */
	private int amt;
	private String loginType;
	
	public int getAmt() {
		return amt;
	}
	public String getLoginType() {
		return loginType;
	}
	public String getOpenKey() {
		return openKey;
	}
	public String getOpenid() {
		return openid;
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
	public void setAmt(int amt) {
		this.amt = amt;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public void setPayToken(String payToken) {
		this.payToken = payToken;
	}
	public void setPf(String pf) {
		this.pf = pf;
	}
	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}
	
}
