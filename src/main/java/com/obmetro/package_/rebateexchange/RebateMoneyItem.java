/*
 * Holds a Gson-mapped pair of money strings, "money" and "loginmoney", read through simple
 * getters.
 */
package com.obmetro.package_.rebateexchange;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class RebateMoneyItem extends Message {

    @SerializedName("money")
    public String money;
    @SerializedName("loginmoney")
    public String loginMoney;

    public String getMoney() {
        return money;
    }

    public String getLoginMoney() {
        return loginMoney;
    }

}
