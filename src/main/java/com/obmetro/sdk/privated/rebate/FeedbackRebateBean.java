package com.obmetro.sdk.privated.rebate;

/**
 * Data for one spend-based rebate row, shown by FeedbackRebateAdapter. Only a value of exactly 1
 * in getable or hadReceive counts as set. Any other value falls into the not-complete state.
 */
public class FeedbackRebateBean {
	
	private String title;
	
	/** 达到多少元 **/
	private int fitMoney;
	
	/** 返利多少元 **/
	private double receiveMoney;
	
	/** 是否可以领取, 1-可以, 0-不可以 **/
	private int getable;
	
	/** 是否已领取 **/
	private int hadReceive;
	
	private String description;
	
	private String remark;
	
	public String getTitle() {
		return title;
	}

	public void setReceiveMoney(double receiveMoney) {
		this.receiveMoney = receiveMoney;
	}

	public void setFitMoney(int fitMoney) {
		this.fitMoney = fitMoney;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFitMoney() {
		return fitMoney;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setGetable(int getable) {
		this.getable = getable;
	}

	public double getReceiveMoney() {
		return receiveMoney;
	}

	public void setHadReceive(int hadReceive) {
		this.hadReceive = hadReceive;
	}

	public int getGetable() {
		return getable;
	}

	public int getHadReceive() {
		return hadReceive;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Text form of the row for logs. Title and remark are left out.
	 */
	public String describe() {
		return "FeedbackRebateBean{" +
				"fitMoney=" + fitMoney +
				", receiveMoney=" + receiveMoney +
				", isGetable=" + getable +
				", hadReceive=" + hadReceive +
				", description=" + description +
				'}';
	}
}
