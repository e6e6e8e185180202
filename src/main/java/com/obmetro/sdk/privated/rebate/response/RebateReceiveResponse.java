/*
 * Reads total_money, money and url from a response: totalMoney and exchangeMoney as doubles
 * defaulting to 0, and url as a string defaulting to empty.
 */
package com.obmetro.sdk.privated.rebate.response;

import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.privated.config.RebateConstants;

import org.json.JSONObject;

public class RebateReceiveResponse extends ResponseData {

    private double totalMoney;
    private double exchangeMoney;
    private String url;

    public RebateReceiveResponse(String responseStr) {

        super(responseStr);

    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getExchangeMoney() {
        return exchangeMoney;
    }

    public String getUrl() {
        return url;
    }

    public String toDebugString() {

        return "ResponseRebateReceive{" +
                ", total_money=" + totalMoney +
                ", exchangeMoney=" + exchangeMoney +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    protected void parseData(JSONObject jsonObject) {

        this.totalMoney = jsonObject.optDouble(RebateConstants.totalMoneyKey, 0);
        // exchangeMoney comes from the money key, the same key ExchangeRebateRequest uses for the
        // amount it sends and that the tier beans read their receive money from.
        this.exchangeMoney = jsonObject.optDouble(RebateConstants.moneyKey, 0);
        this.url = jsonObject.optString(RebateConstants.urlKey, "");
    }
}
