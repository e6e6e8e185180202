/*
 * Lays out one entry of the rebate list as a fixed-width card: a bold amount line, a condition
 * line stacked beneath it, and a button centered vertically on that text stack. Both constructors
 * run adjustForOrientation before initViews, because the button is created with whatever itemWidth
 * holds at that moment. onMeasure measures the three children and stores the text stack's height
 * in contentHeight. onLayout then reads that value to place the button, so layout relies on a
 * measure pass having run first.
 */
package com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 返利
 * 描述 : 返利提示列表的每一项
 */
public class BokRebateContentAdapterViewGroup extends BaseFormView {
    /**
     * Portrait default is the full screen width less dp(24). For example, 1080 px wide with
     * dp(24)=72 gives 1008.
     */
    public int contentWidth = getResources().getDisplayMetrics().widthPixels - dp(24);
    public int contentHeight = dp(80);
    /**
     * This is a fifth of contentWidth less dp(6), and 1008/5 truncates to 201. Recompute it
     * whenever contentWidth changes.
     */
    public int itemWidth = contentWidth / 5 - dp(6);
    public final TextView amountText = new TextView(getContext()), conditionText = new TextView(getContext());
    public final Button bindButton = new Button(getContext());

    public BokRebateContentAdapterViewGroup(Context context) {
        super(context);
        adjustForOrientation();
        initViews();
    }

    /**
     * Only landscape changes the widths, and it uses half the screen. For example, 1920 px wide
     * with dp(24)=72 gives 960-72=888, and itemWidth becomes 888/5=177 less dp(6). The
     * constructors call it once, so a later rotation does not update an existing instance.
     */
    public final void adjustForOrientation() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentWidth = getResources().getDisplayMetrics().widthPixels / 2 - dp(24);
            itemWidth = contentWidth / 5 - dp(6);
        }
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_rebate_item_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // conditionText takes amountText's left edge and bottom as its origin, so it sits directly
        // under the amount. amountText must be laid out first for those getters to be current.
        layoutAt(amountText, 0, dp(2));
        layoutAt(conditionText, amountText.getLeft(), amountText.getBottom());
        // Centers on contentHeight from the last measure, not on the measured height, which is
        // clamped to at least dp(45).
        layoutAligned(bindButton, padding, contentHeight / 2 - bindButton.getMeasuredHeight() / 2, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(amountText);
        measureChild(conditionText);
        measureChild(bindButton);

        // The button's height is not counted, and this replaces the initial dp(80).
        contentHeight = amountText.getMeasuredHeight() + conditionText.getMeasuredHeight() + dp(5);
        final int minimumHeight = dp(45);
        // The width ignores the incoming spec. For texts measuring 40 and 30 px at a density where
        // dp(5)=15, contentHeight is 85 and the view is measured at dp(45)=135.
        setMeasuredDimension(contentWidth, Math.max(contentHeight, minimumHeight));
    }

    /**
     * Each constructor calls this once. A second call would add views that already have this
     * parent, which addView rejects with an IllegalStateException.
     */
    public final void initViews(){
        amountText.setText("1元");
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        amountText.setTextColor(colorBase);
        amountText.setPadding(padding, padding, padding, padding);
        amountText.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        amountText.setGravity(Gravity.CENTER);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(amountText);

        conditionText.setText("等级满10级可领取");
        conditionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        conditionText.setPadding(padding, padding, padding, padding);
        conditionText.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        conditionText.setGravity(Gravity.CENTER);
        conditionText.setTextColor(Color.parseColor("#313131"));
        conditionText.setMaxLines(5);
        conditionText.setEllipsize(TextUtils.TruncateAt.END);
        addView(conditionText);

        // The button's width is fixed from itemWidth as it stands now, and its label is looked up
        // by resource name.
        addButton(bindButton, itemWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_bind_go"));
    }

    public BokRebateContentAdapterViewGroup(Context context, AttributeSet set) {
        super(context, set);
        adjustForOrientation();
        initViews();
    }
}
