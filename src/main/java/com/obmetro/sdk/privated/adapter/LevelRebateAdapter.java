package com.obmetro.sdk.privated.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obmetro.sdk.privated.rebate.LevelRebateBean;
import com.obmetro.sdk.utils.ResourceUtil;

import java.util.List;

/**
 * List adapter for level-based rebate rows. It uses the same row layout and button states as the
 * spend and power adapters.
 */
public class LevelRebateAdapter extends BaseAdapter {

	private List<LevelRebateBean> items = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	
	private IOnActionClickListener listener;
	
	/**
	 * Starts at construction and is shared by all rows, so one claim blocks every row for 1.5 s.
	 */
	private long lastClickTime = System.currentTimeMillis();

	public LevelRebateAdapter(List<LevelRebateBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must be non-null here. The spend and power adapters treat null as empty.
		return items.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Context and inflater come from the parent of the first newly built row.
			context = parent.getContext();
			inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					ResourceUtil.getLayoutIdentifier(context, "ok_rb_item_rebate"), parent, false);
			holder.moneyView = (TextView) convertView
					.findViewById(ResourceUtil.getIdIdentifier(context,
							"ok_rb_item_rebate_money"));
			holder.conditionView = (TextView) convertView
					.findViewById(ResourceUtil.getIdIdentifier(context,
							"ok_rb_item_rebate_condition_desc"));
			holder.actionButton = (TextView) convertView
					.findViewById(ResourceUtil.getIdIdentifier(context,
							"ok_rb_item_rebate_btn"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bean must be non-null. Its getters are called without a check.
		final LevelRebateBean bean = items.get(position);

		// Three states: getable 1 with hadReceive 1 is done, getable 1 alone is claimable,
		// anything else is not complete.
		if (bean.getGetable() == 1) {
			if (bean.getHadReceive() == 1) {
				holder.actionButton.setText("已完成");
				holder.actionButton.setClickable(false);
				holder.actionButton.setBackgroundResource(ResourceUtil
						.getDrawableIdentifer(context,
								"ok_rb_item_rebate_action_done_bg"));
			} else {
				holder.actionButton.setText("领取");
				// A reused row may have been made non-clickable by the done state, so the
				// claimable state turns clicking back on.
				holder.actionButton.setClickable(true);
				holder.actionButton.setBackgroundResource(ResourceUtil
						.getDrawableIdentifer(context,
								"ok_rb_item_rebate_action_receviceing_bg"));
				
				if(listener != null) {
					
					holder.actionButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// 1.5秒内防重复点击
							if((System.currentTimeMillis() - lastClickTime) >= 1500) {
								lastClickTime = System.currentTimeMillis();
								listener.onActionClick(position);
							} else {
								Log.i("", ": .....1.5秒内重复点击");
							}
							
						}
						
					});
				}
			}
		} else {
			holder.actionButton.setText("未完成");
			holder.actionButton.setClickable(false);
			holder.actionButton.setBackgroundResource(ResourceUtil
					.getDrawableIdentifer(context,
							"ok_rb_item_rebate_action_not_complete_bg"));
		}

		double receiveMoney = bean.getReceiveMoney();
		// The amount prints in double form, so 12.5 shows as "+ 12.5" and 3 as "+ 3.0".
		holder.moneyView.setText("+ " + receiveMoney);

		int level = bean.getLevel();
		holder.conditionView.setText(bean.getDescription());

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static interface IOnActionClickListener {
		void onActionClick(int pos);
	}
	
	public void setActionListener(IOnActionClickListener listener) {
		this.listener = listener;
	}

	static class ViewHolder {
		TextView moneyView;
		TextView conditionView;
		TextView actionButton;
	}

}
