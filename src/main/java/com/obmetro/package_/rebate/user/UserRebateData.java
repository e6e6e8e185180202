/*
 * Gson maps the user rebate response onto these fields, next to what Message carries: several
 * money and exchange values kept as strings, two int values and a change level.
 */
package com.obmetro.package_.rebate.user;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class UserRebateData extends Message {

    @SerializedName("exchangefirst")
    public String exchangeFirst;
    @SerializedName("money")
    public String money;
    @SerializedName("totalmoney")
    public String totalMoney;
    @SerializedName("exchangefirstmoney")
    public String exchangeFirstMoney;
    @SerializedName("loginmoney")
    public String loginMoney;
    @SerializedName("exchangeadd")
    public String exchangeAdd;
    /**
     * The int fields read as 0 when the JSON leaves them out, while the string fields without an
     * initializer stay null.
     */
    @SerializedName("aliuser")
    public int aliUser;
    @SerializedName("mobile")
    public int mobile;
    /**
     * This field starts as "0" instead of null when the object is built through its constructor.
     */
    @SerializedName("changelevel")
    public String changeLevel="0";

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getExchangeFirstMoney() {
        return exchangeFirstMoney;
    }

    public String getLoginMoney() {
        return loginMoney;
    }

    public String getChangeLevel() {
        return changeLevel;
    }

    public int getMobile() {
        return mobile;
    }

    public int getAliUser() {
        return aliUser;
    }

    public String getExchangeAdd() {
        return exchangeAdd;
    }

    public String getMoney() {

        return money;
    }

    public String getExchangeFirst() {
        return exchangeFirst;
    }

}
