/*
 * Shows rebate types as rows of text, draws the row whose selected flag is 1 in one colour and the
 * rest in another, and passes taps on unselected rows to a TypeSelectListener. It fills the hooks
 * of RebateAdapter: a layout name, a holder factory, an item count and a bind for each row. The
 * caller's list is stored by reference, and the adapter never changes a selected flag itself, so
 * the highlight moves only if the listener updates the flags and the rows are bound again.
 */
package com.obmetro.package_.rebate.type;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.rebateinit.RebateAdapter;

import java.util.List;

public class RebateTypeAdapter extends RebateAdapter<RebateTypeAdapter.RebateTypeViewHolder> {


    public final List<RebateType> items;
    /**
     * The listener may stay null, and taps are then dropped.
     */
    public TypeSelectListener listener;


    public RebateTypeAdapter(List<RebateType> items) {
        this.items = items;
    }

    @Override
    public RebateTypeAdapter.RebateTypeViewHolder createViewHolder(View itemView) {
        return new RebateTypeViewHolder(itemView);
    }

    @Override
    public int countItems() {
        return items.size();
    }

    @Override
    public void bindItem(RebateTypeAdapter.RebateTypeViewHolder holder, final int position) {
        final RebateType rebateType=items.get(position);
        // the selected type is shown dark, the others grey
        if (rebateType.getSelected()==1){
            holder.typeView.setTextColor(Color.parseColor("#303030"));
        }else{
            holder.typeView.setTextColor(holder.itemView.getResources().getColor(ResourceUtil2.getColorResId(holder.itemView.getContext(),"bok_color_dark_grey")));
        }

        holder.typeView.setText(rebateType.getTypeName());
        // The handler keeps the item and position from bind time, so if the list shifts without a
        // rebind it reports the old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already selected stops here and never reaches the
                // listener.
                if (rebateType.getSelected()==1){
                    return;
                }
                if (listener !=null){
                    listener.onItemSelected(rebateType,position);
                }
            }
        });
    }

    @Override
    public String getLayoutName() {
        return "bok_adapter_item_rebate_type";
    }



    public class RebateTypeViewHolder extends RecyclerView.ViewHolder {
        public  TextView typeView;
        public RebateTypeViewHolder(View view){
            super(view);
            typeView= (TextView) view.findViewById(ResourceUtil2.getIdResId(view.getContext(),"id_bok_adapter_item_rebate_type"));
        }
    }

    public void setListener(TypeSelectListener listener) {
        this.listener = listener;
    }

    public  interface TypeSelectListener{
        void onItemSelected(RebateType rebateType, int position);
    }

}
