/*
 * Feeds a list widget with selectable amount rows: each position maps to an ExchangeItem whose
 * amount becomes the row text and whose selected flag picks one of two icon drawables. Layout,
 * view ids and drawables are all resolved by name through ResourceUtil. A ViewHolder stored as the
 * view tag keeps the two child views, so recycled rows skip the lookups.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * 兑换金额列表
 */

public class ExchangeAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0 rows. The list is held as given, so changes to
     * it show after notifyDataSetChanged.
     */
    private ArrayList<ExchangeItem> items;

    public ExchangeAdapter(ArrayList<ExchangeItem> $items) {
        items = $items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    private LayoutInflater inflater;
    /**
     * Set only when a row is inflated, then reused by every later bind to load the icon drawables.
     */
    private Context context;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            context = viewGroup.getContext();
            inflater = LayoutInflater.from(context);
            view = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_item_exchange"), viewGroup, false);

            holder.title = (TextView) view.findViewById(ResourceUtil.getIdIdentifier(context, "title"));
            holder.selectIcon = (ImageView) view.findViewById(ResourceUtil.getIdIdentifier(context, "select"));

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An amount of "10" is shown as 10元.
        holder.title.setText(items.get(i).getAmount() + "元");
        if (items.get(i).isSelected()) {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(context, "ok_select_on")));
        } else {
            holder.selectIcon.setImageDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableIdentifer(context, "ok_select_off")));
        }

        return view;
    }

    class ViewHolder {
        ImageView selectIcon;
        TextView title;
    }

}
