/*
 * Represents one exchange tier: a Gson-mapped amount plus two int flags the adapter reads, select
 * for the checked row and firstExchange for the first-exchange label.
 */
package com.obmetro.package_.rebateexchangeitem;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.message.Message;

public class RebateExchangeItem extends Message {


    @SerializedName("exchangeMoney")
    public String rebateAmount;//兑换档次详情
    public int select = 0;//是否处于选中状态
    /**
     * Only the value 1 counts for the adapter, which then shows the first-exchange suffix in
     * smaller text.
     */
    public int firstExchange = 0;


    /**
     * This constructor leaves firstExchange at 0, so the row shows the plain amount label.
     */
    public RebateExchangeItem(String rebateAmount, int select) {
        this.rebateAmount = rebateAmount;
        this.select = select;
    }

    public void setSelected(int select){
        this.select = select;
    }


    public String getRebateAmount() {
        return rebateAmount;
    }

    public int isFirstExchange() {
        return firstExchange;
    }

    public int getSelected() {
        return select;
    }

    /**
     * Only the amount is printed; the select and firstExchange flags are left out.
     */
    @Override
    public String toString() {
        return "RebateExchangeItem{" +
                "rebateAmount='" + rebateAmount + '\'' +
                '}';
    }

    public RebateExchangeItem(String rebateAmount, int select, int firstExchange) {
        this.rebateAmount = rebateAmount;
        this.select = select;
        this.firstExchange = firstExchange;
    }
}
