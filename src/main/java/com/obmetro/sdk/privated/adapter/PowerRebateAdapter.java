package com.obmetro.sdk.privated.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetro.sdk.privated.rebate.PowerRebateBean;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * List adapter for power-based rebate rows. It uses the same row layout and button states as the
 * spend and level adapters.
 */
public class PowerRebateAdapter extends BaseAdapter {
    private List<PowerRebateBean> items = null;
    private Context context = null;
    private LayoutInflater inflater = null;

    private IOnPowerActionClickListener listener;

	/**
	 * Starts at construction, so clicks in the first 1.5 s are ignored. The timestamp is shared by
	 * all rows, so a claim on one row blocks every row for 1.5 s.
	 */
	private long lastClickTime = System.currentTimeMillis();

    public PowerRebateAdapter(List<PowerRebateBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return (items != null) ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder();
            // Context and inflater come from the parent of the first newly built row. The drawable
            // lookups below use this context.
            this.context = parent.getContext();
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(ResourceUtil.getLayoutIdentifier(context,"ok_rb_item_rebate"), parent, false);
            holder.moneyView = (TextView) convertView.findViewById(ResourceUtil.getIdIdentifier(context, "ok_rb_item_rebate_money"));
            holder.conditionView = (TextView) convertView.findViewById(ResourceUtil.getIdIdentifier(context, "ok_rb_item_rebate_condition_desc"));
            holder.actionButton = (TextView) convertView.findViewById(ResourceUtil.getIdIdentifier(context, "ok_rb_item_rebate_btn"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PowerRebateBean bean = items.get(position);
        // A null entry is not bound, so the row keeps whatever it showed before.
        if(bean != null) {
            int getable = bean.getGetable();
            // Three states: getable 1 with hadReceive 1 is done, getable 1 alone is claimable,
            // anything else is not complete.
            if(getable == 1) {
                int hadReceive = bean.getHadReceive();
                if(hadReceive == 1) {
                    holder.actionButton.setText("已完成");
                    holder.actionButton.setClickable(false);
                    holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableIdentifer(context, "ok_rb_item_rebate_action_done_bg"));
                } else {
                    holder.actionButton.setText("领取");
                    holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableIdentifer(context, "ok_rb_item_rebate_action_receviceing_bg"));

                    if(listener != null) {
                        holder.actionButton.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                // 1.5秒内防重复点击
						    	if ((System.currentTimeMillis() - lastClickTime) >= 1500) {
						            lastClickTime = System.currentTimeMillis();
                                    listener.onPowerClick(position);
						        } else {
				                    Log.i("", ": .....1.5秒内重复点击");
				                }
                            }
                        });
                    }

                }
            } else {
                holder.actionButton.setText("未完成");
                holder.actionButton.setOnClickListener(null);
                holder.actionButton.setBackgroundResource(ResourceUtil.getDrawableIdentifer(context, "ok_rb_item_rebate_action_not_complete_bg"));
            }

            double receiveMoney = bean.getReceiveMoney();
            // The amount prints in double form, so 8 shows as "+ 8.0".
            holder.moneyView.setText("+ " + receiveMoney);

            // The row shows the description text, not the power value.
            holder.conditionView.setText(bean.getDescription());

        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return (items != null) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView moneyView;
        TextView conditionView;
        TextView actionButton;

    }

    public interface IOnPowerActionClickListener {
        public void onPowerClick(int position);
    }

    public void setPowerActionListener(IOnPowerActionClickListener listener) {
        this.listener = listener;
    }
}
