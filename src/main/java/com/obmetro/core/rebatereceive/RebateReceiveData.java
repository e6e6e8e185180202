/*
 * Holds a rebate's amounts and description as a Message subclass, with Gson filling four string
 * fields from the JSON keys money, loginmoney, rebatedesc and totalmoney. It also declares a click
 * callback and a RecyclerView view holder that takes the title, description and button views from
 * a BokRebateContentAdapterViewGroup row.
 */
package com.obmetro.core.rebatereceive;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateContentAdapterViewGroup;
import com.obmetro.package_.message.Message;

public class RebateReceiveData extends Message {

    /**
     * Amounts stay strings exactly as received, and nothing here parses or checks them.
     */
    @SerializedName("money")
    public String money;
    @SerializedName("loginmoney")
    public String loginMoney;
    @SerializedName("rebatedesc")
    public String rebateDesc;
    @SerializedName("totalmoney")
    public String totalMoney;

    public String getMoney() {
        return money;
    }

    public String getLoginMoney() {
        return loginMoney;
    }

    public String getRebateDesc() {
        return rebateDesc;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * Reports a click with the rebate's conf id and the row position.
     */
    public interface OnRebateClickListener {
        /**
         * 回调点击于某个
         */
        void onRebateClick(String confId, int which);
    }

    public static class RebateReceiveViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final Button actionButton;
        public final TextView descView;

        public RebateReceiveViewHolder(View itemView) {
            super(itemView);
            // Only a BokRebateContentAdapterViewGroup may be passed here, since any other row view
            // fails this cast with ClassCastException.
            BokRebateContentAdapterViewGroup rebateViewGroup = (BokRebateContentAdapterViewGroup) itemView;
            titleView = rebateViewGroup.amountText;
            descView = rebateViewGroup.conditionText;
            actionButton = rebateViewGroup.bindButton;
        }

        /**
         * These static accessors return the views captured once in the constructor.
         */
        public static TextView getTitleView(RebateReceiveViewHolder holder) {
            return holder.titleView;
        }

        public static Button getActionButton(RebateReceiveViewHolder holder) {
            return holder.actionButton;
        }

        public static TextView getDescView(RebateReceiveViewHolder holder) {
            return holder.descView;
        }

    }
}
