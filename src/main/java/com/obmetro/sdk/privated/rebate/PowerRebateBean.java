package com.obmetro.sdk.privated.rebate;

/**
 * Data for one power-based rebate row, shown by PowerRebateAdapter. Only a value of exactly 1 in
 * getable or hadReceive counts as set. Any other value falls into the not-complete state.
 */
public class PowerRebateBean {
    private String title;

    private int power;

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

    public void setPower(int power) {
        this.power = power;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPower() {
        return power;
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
     * Unlike the other rebate beans, this wraps description in single quotes. Title and remark are
     * left out.
     */
    public String describe() {
        return "PowerRebateBean{" +
                "power=" + power +
                ", receiveMoney=" + receiveMoney +
                ", isGetable=" + getable +
                ", hadReceive=" + hadReceive +
                ", description='" + description + '\'' +
                '}';
    }
}
