/*
 * Describes one rebate entry that Gson fills from the status, rebatedesc, rebatename and confid
 * keys, with title matched by its field name. The content adapter shows title in place of the
 * description once an entry is fetched. It also declares an item-action callback and a view holder
 * for a rebate type label.
 */
package com.obmetro.core.rebatetype;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.obmetro.package_.activate.ResourceUtil2;

public class RebateTypeData {

    /**
     * 当前返利状态（0-未完成，1-可领取，其他-已领取）
     */
    @SerializedName(value = "status")
    public int status;
    @SerializedName(value = "rebatedesc")
    public String rebateDesc;
    public String title;
    @SerializedName(value = "rebatename")
    public String rebateName;
    @SerializedName(value = "confid")
    public String confId;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getRebateDesc() {
        return rebateDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getRebateName() {
        return rebateName;
    }

    public String getConfId() {
        return confId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnRebateItemListener {
        void onItemAction(OnRebateItemListener item, int action);
    }

    public static class RebateTypeViewHolder extends RecyclerView.ViewHolder {

        public TextView typeText;

        public RebateTypeViewHolder(View itemView) {
            super(itemView);
            // The view id is resolved by name at runtime, and if no such view exists in this row,
            // findViewById leaves typeText null.
            typeText = (TextView) itemView.findViewById(ResourceUtil2.getIdResId(itemView.getContext(), "id_bok_adapter_item_rebate_type"));
        }

        public static TextView getTypeText(RebateTypeViewHolder holder) {
            return holder.typeText;
        }

    }
}
