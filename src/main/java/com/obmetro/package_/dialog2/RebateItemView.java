/*
 * Rebate balance card of fixed height dp(80). From top to bottom it holds a bold title row with
 * balance and unit text aligned to the title's bottom and an exchange button, then a grey divider,
 * then a label and value row. The width defaults to the screen width less dp(20), or to the width
 * passed in. Either constructor builds the children once through initViews, and onMeasure always
 * reports itemWidth by itemHeight.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 返利金额视图
 */
public class RebateItemView extends BaseFormView {
    public int itemWidth = getResources().getDisplayMetrics().widthPixels - dp(20);
    public final int itemHeight = dp(80);
    /**
     * A fifth of the width less dp(6), used as the exchange button width; for 540 px at density 3
     * this is 108 - 18 = 90.
     */
    public int columnWidth = itemWidth / 5 - dp(6);

    public final TextView titleView = new TextView(getContext());
    public final TextView balanceView = new TextView(getContext());
    public final TextView currencyView = new TextView(getContext());
    public final Button exchangeButton = new Button(getContext());
    public final View dividerView = new View(getContext());
    public final TextView remainingLabel = new TextView(getContext());
    public final TextView remainingValue = new TextView(getContext());

    public RebateItemView(Context context, int width) {
        super(context);
        // The field initializers ran with the screen width, so the column width must be recomputed
        // from the new width before initViews uses it.
        itemWidth = width;
        columnWidth = itemWidth / 5 - dp(6);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, dp(2), dp(10));
        // The balance and unit views end where the title ends, since each top is the title's
        // bottom minus the view's own height, so text of different sizes shares a bottom line.
        layoutAt(balanceView, titleView.getRight() + padding, titleView.getBottom() - balanceView.getMeasuredHeight());
        layoutAt(currencyView, balanceView.getRight() + padding, titleView.getBottom() - currencyView.getMeasuredHeight());
        layoutAligned(exchangeButton, padding, titleView.getBottom() - titleView.getMeasuredHeight() / 2 - exchangeButton.getMeasuredHeight() / 2, true);

        // The divider is centered on itemWidth and placed dp(10) below the title row.
        layoutAt(dividerView, itemWidth / 2 - dividerView.getMeasuredWidth() / 2, titleView.getBottom() + dp(10));

        layoutAt(remainingLabel, titleView.getLeft(), dividerView.getBottom() + dp(10));
        // The value is centered on the label's vertical middle: a label bottom of 300 and height
        // 40 give a middle of 280, so a value 60 high starts at 250.
        layoutAt(remainingValue, remainingLabel.getRight() + padding, remainingLabel.getBottom() - remainingLabel.getMeasuredHeight() / 2 - remainingValue.getMeasuredHeight() / 2);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(balanceView);
        measureChild(currencyView);
        measureChild(exchangeButton);
        measureChild(dividerView);
        measureChild(remainingLabel);
        measureChild(remainingValue);
        setMeasuredDimension(itemWidth, itemHeight);
    }

    public final void initViews() {
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_balance"));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(Color.BLACK);

        balanceView.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        balanceView.setGravity(Gravity.CENTER);
        balanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        balanceView.setTextColor(colorBase);
        addView(balanceView);

        addTitle(currencyView, "元");

        addSecondaryButton(exchangeButton, columnWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_exchange"));

        // The divider spans itemWidth less dp(10), so it must be created after itemWidth is final,
        // which both constructors ensure by calling initViews last.
        dividerView.setLayoutParams(new MarginParams(itemWidth - dp(10), dp(1)));
        dividerView.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey")));
        addView(dividerView);

        addTitle(remainingLabel, "剩余任务可获得奖金总额:");
        remainingLabel.setTypeface(Typeface.DEFAULT_BOLD);
        remainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        remainingLabel.setTextColor(colorBase);

        addTitle(remainingValue, "");
        remainingValue.setTypeface(Typeface.DEFAULT_BOLD);
        remainingValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        remainingValue.setTextColor(colorBase);
    }

    public RebateItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Declares handlers for a primary and a secondary click that an implementation must supply.
     */
    public static abstract class ItemCallback {
        public abstract void onPrimaryClick(View v);

        public abstract void onSecondaryClick(View v);
    }
}
