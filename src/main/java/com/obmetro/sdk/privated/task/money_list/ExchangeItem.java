/*
 * Holds one exchange amount, kept as text, and whether it is selected; the adapter reads both to
 * draw a row.
 */
package com.obmetro.sdk.privated.task.money_list;

/**
 * 兑换金额item
 */

public class ExchangeItem {
    private String amount;
    boolean selected;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getAmount() {
        return amount;
    }
}
