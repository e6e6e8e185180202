/*
 * Shows a list of RebateExchangeItem entries as checkable amount rows and reports a tap on an
 * unselected row to a listener. Each row's checkbox mirrors the item's select flag, and its label
 * shows the amount with a first-exchange suffix when that flag is 1. The adapter never changes
 * selection itself; the listener must update the items and refresh the list.
 */
package com.obmetro.package_.rebateexchangeitem;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateExchangeAdapterViewGroup;
import com.obmetro.package_.rebateinit.RebateAdapter;

import java.util.List;

public class RebateExchangeAdapter extends RebateAdapter<RebateExchangeAdapter.RebateExchangeViewHolder> {

    /**
     * The constructor stores the caller's list reference, so later changes to that list show up
     * after the next refresh.
     */
    public final List<RebateExchangeItem> items;
    /**
     * May stay null; taps are then ignored.
     */
    public ExchangeItemListener listener;

    public RebateExchangeAdapter(List<RebateExchangeItem> items) {
        this.items = items;
    }


    @Override
    public RebateExchangeViewHolder createViewHolder(View v) {
        return new RebateExchangeViewHolder(v);
    }

    @Override
    public int countItems() {
        return items.size();
    }

    @Override
    public void bindItem(RebateExchangeViewHolder holder, final int position) {
        final RebateExchangeItem item = items.get(position);
        // The checkbox ignores direct taps, so its state comes only from the item and a row tap is
        // the only way to choose an amount.
        holder.getCheckBox(holder).setClickable(false);
        if(item.getSelected() == 1){//选中
            holder.getCheckBox(holder).setChecked(true);
        }else{
            holder.getCheckBox(holder).setChecked(false);
        }
        // Both branches set size and text because holders are recycled; for amount "10",
        // firstExchange 1 gives "10元(首次兑换)" at 10sp, otherwise "10元" at 14sp.
        if(item.isFirstExchange() == 1){
            holder.getAmountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            holder.getAmountText(holder).setText(String.format("%s元(首次兑换)", item.getRebateAmount()));
        }else{
            holder.getAmountText(holder).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.getAmountText(holder).setText(String.format("%s元", item.getRebateAmount()));
        }

        // The click handler captures the item and position from this bind, so a position shift
        // without a rebind reports the old index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getSelected() == 1){//已经被选中了
                    return;
                }
               if(listener != null){
                   listener.onItemSelected(item.getRebateAmount(), position);
               }
                
            }
        });
    }

    @Override
    public String getLayoutName() {
        // RebateAdapter resolves this name to a layout resource through ResourceUtil2 when
        // inflating each row.
        return "bok_adapter_item_rebate_exchange";
    }

    public interface ExchangeItemListener{
        void onItemSelected(String amount, int position);
    }

    public void setListener(ExchangeItemListener listener) {
        this.listener = listener;
    }

    public class RebateExchangeViewHolder extends RecyclerView.ViewHolder {
        public TextView amountText;
        public CheckBox checkBox;

        public RebateExchangeViewHolder(View itemView) {
            super(itemView);

            // The inflated layout must produce a BokRebateExchangeAdapterViewGroup, or this cast
            // throws.
            BokRebateExchangeAdapterViewGroup rebateLayoutViewGroup = (BokRebateExchangeAdapterViewGroup) itemView;
            amountText = rebateLayoutViewGroup.valueText;
            checkBox = rebateLayoutViewGroup.checkBox;
        }

        public CheckBox getCheckBox(RebateExchangeViewHolder holder){
            return holder.checkBox;
        }

        public TextView getAmountText(RebateExchangeViewHolder holder){
            return holder.amountText;
        }

    }
}
