/*
 * Draws one fixed-size option cell: a checkbox followed by a bold value text, sized from two named
 * dimension resources. onMeasure measures both children and reports columnWidth by itemHeight
 * whatever the parent asks. onLayout then positions the checkbox from those measurements, and
 * places the text from the checkbox's laid-out edges.
 */
package com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 描述 : 返利 选择框
 */
public class BokRebateExchangeAdapterViewGroup extends BaseFormView {
    /**
     * The dimension is truncated to int before the integer halving, so a 301.5 px resource gives
     * 301/2=150.
     */
    public final int columnWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_exchange_rebate_width") / 2;
    public final int itemHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_page_type_item_height");
    public final CheckBox checkBox = new CheckBox(getContext());
    public final TextView valueText = new TextView(getContext());

    public BokRebateExchangeAdapterViewGroup(Context context) {
        super(context);
        initViews();
    }

    public BokRebateExchangeAdapterViewGroup(Context context, AttributeSet set) {
        super(context, set);
        initViews();
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The checkbox's right edge lands on the cell's horizontal middle and the checkbox is
        // centered vertically; the text starts at that edge, centered on the checkbox's midline.
        // With columnWidth 300, itemHeight 120, a 60x50 checkbox and 40 px of text, the checkbox
        // spans 90-150 by 35-85 and the text top is 60-20=40.
        layoutAt(checkBox, columnWidth / 2 - checkBox.getMeasuredWidth(), itemHeight / 2 - checkBox.getMeasuredHeight() / 2);
        layoutAt(valueText, checkBox.getRight(), checkBox.getBottom() - checkBox.getMeasuredHeight() / 2 - valueText.getMeasuredHeight() / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(checkBox);
        measureChild(valueText);

        setMeasuredDimension(columnWidth, itemHeight);
    }

    public final void initViews() {
        checkBox.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(checkBox);

        valueText.setLayoutParams(new MarginParams(LayoutParams.WRAP_CONTENT, itemHeight));
        valueText.setText("5元");
        valueText.setTypeface(Typeface.DEFAULT_BOLD);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        valueText.setPadding(padding, padding, padding, padding);
        valueText.setGravity(Gravity.CENTER);
        valueText.setTextColor(colorBase);
        addView(valueText);
    }
}
