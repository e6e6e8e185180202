/*
 * Binds a list of RebateTypeData entries into rows, each showing a name, a description and an
 * action button whose text, background and clickability depend on the entry's status. The methods
 * createViewHolder, bindItem and countItems override RebateAdapter hooks, and createViewHolder
 * also resolves the disabled background that bindItem uses, so a holder must be created before any
 * row is bound. Only rows with status 1 get a click handler, which passes the conf id and position
 * to whichever listener is set when the click happens.
 */
package com.obmetro.core.rebatetype;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateContentAdapterViewGroup;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.rebateinit.RebateAdapter;

import java.util.List;

public class RebateContentAdapter extends RebateAdapter<RebateContentAdapter.RebateContentViewHolder> {

    /**
     * The list passed in is kept as the same reference and is not copied.
     */
    public final List<RebateTypeData> items;

    public OnRebateContentClickListener listener;

    /**
     * Resolved in createViewHolder and reused by every row that cannot be fetched; it stays 0
     * until a holder has been created.
     */
    public int disableBgRes;

    public RebateContentAdapter(List<RebateTypeData> list) {
        this.items = list;
    }

    public void setListener(OnRebateContentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getHeaderView(Context context) {
        return null;
    }

    @Override
    public String getLayoutName() {
        return "bok_adapter_item_rebate_content";
    }

    @Override
    public RebateContentViewHolder createViewHolder(View itemView) {
        disableBgRes = ResourceUtil2.getDrawableResId(itemView.getContext(), "bok_xml_rebate_action_disable_bg");
        return new RebateContentViewHolder(itemView);
    }

    @Override
    public void bindItem(RebateContentViewHolder holder, final int position) {
        Context cxt = holder.itemView.getContext();
        final RebateTypeData item = items.get(position);
        final int status = item.getStatus();

        RebateContentViewHolder.getTitleView(holder).setText(item.getRebateName());
        // rebateDesc must not be null, because trim() is called on it without a check.
        RebateContentViewHolder.getDescView(holder).setText(item.getRebateDesc().trim());
        // status: 0 = unfinished, 1 = can be fetched, otherwise already fetched
        if (status == 0) {
            // Status 0 shows the unfinished text on the disabled background and turns off
            // clicking.
            RebateContentViewHolder.getActionButton(holder).setText(ResourceUtil2.getStringValue(cxt, "bok_string_rebate_mission_un_finish"));
            RebateContentViewHolder.getActionButton(holder).setClickable(false);
            RebateContentViewHolder.getActionButton(holder).setTextColor(Color.WHITE);
            RebateContentViewHolder.getActionButton(holder).setBackgroundResource(disableBgRes);
        } else if (status == 1) {
            RebateContentViewHolder.getActionButton(holder).setText(ResourceUtil2.getStringValue(cxt, "bok_string_rebate_mission_can_fetch"));
            RebateContentViewHolder.getActionButton(holder).setTextColor(Color.WHITE);
            // The handler captures this item and position at bind time but reads the listener only
            // when clicked, so a listener set after binding still gets the event.
            RebateContentViewHolder.getActionButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the click is ignored.
                    if (getListener(RebateContentAdapter.this) != null) {
                        getListener(RebateContentAdapter.this).onRebateClick(item.getConfId(), position);
                    }
                }
            });
            RebateContentViewHolder.getActionButton(holder).setBackgroundResource(ResourceUtil2.getDrawableResId(holder.itemView.getContext(), "bok_xml_ensure_bg"));
        } else {
            // Any status other than 0 or 1, for example 2 or -1, is shown as already fetched.
            RebateContentViewHolder.getActionButton(holder).setText(ResourceUtil2.getStringValue(cxt, "bok_string_rebate_mission_had_done"));
            RebateContentViewHolder.getActionButton(holder).setClickable(false);
            RebateContentViewHolder.getActionButton(holder).setTextColor(Color.WHITE);
            RebateContentViewHolder.getActionButton(holder).setBackgroundResource(disableBgRes);
            // A non-empty title replaces the description, so status 2 with title " Done " shows
            // "Done".
            if (!TextUtils.isEmpty(item.getTitle())) {
                RebateContentViewHolder.getDescView(holder).setText(item.getTitle().trim());
            }
        }
    }

    @Override
    public int countItems() {
        // The row count follows the held list's current size.
        return items.size();
    }

    public static class RebateContentViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final Button actionButton;
        public final TextView descView;

        public RebateContentViewHolder(View itemView) {
            super(itemView);
            // The row layout's root must be a BokRebateContentAdapterViewGroup, or this cast
            // throws ClassCastException.
            BokRebateContentAdapterViewGroup rebateViewGroup = (BokRebateContentAdapterViewGroup) itemView;
            titleView = rebateViewGroup.amountText;
            descView = rebateViewGroup.conditionText;
            actionButton = rebateViewGroup.bindButton;
        }

        public static TextView getTitleView(RebateContentViewHolder holder) {
            return holder.titleView;
        }

        public static Button getActionButton(RebateContentViewHolder holder) {
            return holder.actionButton;
        }

        public static TextView getDescView(RebateContentViewHolder holder) {
            return holder.descView;
        }

    }

    /**
     * Receives the conf id and adapter position of a fetchable row.
     */
    public interface OnRebateContentClickListener {
        /**
         * 回调点击于某个
         */
        void onRebateClick(String confId, int which);
    }

    /**
     * Gives the click handler static access to the adapter's listener field as it stands at click
     * time.
     */
    public static OnRebateContentClickListener getListener(RebateContentAdapter item) {
        return item.listener;
    }
}
