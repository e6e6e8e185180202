/*
 * Holds a rebate list as a Message subclass whose single field Gson fills from the rebateList key.
 * It also declares a show callback and a view holder that reuses the three views of a
 * BokRebateContentAdapterViewGroup row.
 */
package com.obmetro.core.rebateshow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateContentAdapterViewGroup;
import com.obmetro.package_.message.Message;

public class RebateShowData extends Message {

    /**
     * 返利列表
     */
    @SerializedName("rebateList")
    public String rebateList;

    public String getRebateList() {
        return rebateList;
    }

    /**
     * Passes the conf id and row position of the rebate shown.
     */
    public interface OnRebateShowListener {
        /**
         * 回调点击于某个
         */
        void onRebateShow(String confId, int which);
    }

    public static class RebateShowViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final Button actionButton;
        public final TextView descView;

        public RebateShowViewHolder(View itemView) {
            super(itemView);
            // Any row view other than a BokRebateContentAdapterViewGroup fails this cast with
            // ClassCastException.
            BokRebateContentAdapterViewGroup rebateViewGroup = (BokRebateContentAdapterViewGroup) itemView;
            titleView = rebateViewGroup.amountText;
            descView = rebateViewGroup.conditionText;
            actionButton = rebateViewGroup.bindButton;
        }

        public static TextView getTitleView(RebateShowViewHolder holder) {
            return holder.titleView;
        }

        public static Button getActionButton(RebateShowViewHolder holder) {
            return holder.actionButton;
        }

        public static TextView getDescView(RebateShowViewHolder holder) {
            return holder.descView;
        }

    }
}
