/*
 * Lays out a fixed-size rebate exchange card: two bold headings side by side, an amount line, a
 * one-row-tall list, a notice paragraph and an exchange button. Width and height come from named
 * dimension resources, and the list and notice heights are fixed fractions of that height. The
 * constructor configures and adds the children once. onMeasure reports the resource size, and
 * onLayout stacks the rows, anchoring each to the bottom of the one above.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

public class RebateCenterView extends BaseViewGroup {
    public final int viewWidth = (int) ResourceUtil2.getDimension2(
            getContext(), "bok_dimen_rebate_center_exchange_rebate_width");
    public final int viewHeight = (int) ResourceUtil2.getDimension2(
            getContext(), "bok_dimen_rebate_center_exchange_rebate_height");

    /**
     * Integer division: with a 500 px height, itemHeight is 166 and noticeHeight is 100.
     */
    public final int itemHeight = viewHeight / 3;
    public final int noticeHeight = viewHeight / 5;

    public final RecyclerView rebateList = new RecyclerView(getContext());
    public final TextView levelText = new TextView(getContext());
    public final TextView flashText = new TextView(getContext());
    public final TextView amountText = new TextView(getContext());
    public final TextView noticeText = new TextView(getContext());
    public final Button exchangeButton = new Button(getContext());

    public RebateCenterView(Context context) {
        super(context);
        setupViews();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_png_popup_window"));
        // Zero padding lets the children be placed from the card's own edges.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 布局文本标签
        layoutAt(levelText, (viewWidth / 2 - levelText.getMeasuredWidth()) / 2, dpToPx(10));
        layoutAt(flashText, viewWidth / 2 + (viewWidth / 2 - flashText.getMeasuredWidth()) / 2, 
                levelText.getTop());
        layoutAt(amountText, (viewWidth - amountText.getMeasuredWidth()) / 2, 
                levelText.getBottom());

        // 布局列表
        layoutAt(rebateList, viewWidth / 2 - rebateList.getMeasuredWidth() / 2, 
                amountText.getBottom() + itemHeight / 2 - rebateList.getMeasuredHeight() / 2);

        // 布局通知文本
        layoutAt(noticeText, viewWidth / 2 - noticeText.getMeasuredWidth() / 2, rebateList.getBottom());

        // 布局兑换按钮
        layoutAt(exchangeButton, viewWidth / 2 - exchangeButton.getMeasuredWidth() / 2, 
                noticeText.getBottom() + dpToPx(5));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(levelText);
        measureChild(flashText);
        measureChild(amountText);
        measureChild(rebateList);
        measureChild(noticeText);
        measureChild(exchangeButton);
        // The measure specs are ignored in favour of the resource dimensions.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void setupViews() {
        // 设置标签文本
        setupLabel(levelText, "等级红包");
        levelText.setTypeface(Typeface.DEFAULT_BOLD);
        
        setupLabel(flashText, "闪电红包");
        flashText.setTypeface(Typeface.DEFAULT_BOLD);
        
        // 设置金额文本
        setupLabel(amountText, "");
        amountText.setLayoutParams(new MarginParams(viewWidth - dpToPx(46), inputHeight));
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);

        // 设置列表
        rebateList.setLayoutParams(new MarginParams(viewWidth - dpToPx(16), itemHeight));
        // The list is added directly here, before the notice and button, and given a transparent
        // background.
        addView(rebateList);
        rebateList.setBackgroundColor(Color.TRANSPARENT);
        rebateList.setVerticalScrollBarEnabled(true);

        // 设置通知文本
        noticeText.setLayoutParams(new MarginParams(viewWidth - dpToPx(16), noticeHeight));
        noticeText.setGravity(Gravity.CENTER);
        // Color.parseColor throws IllegalArgumentException if the resource string is not a valid
        // colour.
        noticeText.setTextColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey")));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The notice says exchanged red packets are paid within 24 hours to the user's bound
        // payment account. Users without real-name payment set up cannot receive them, and
        // exchanges are limited to three a day.
        noticeText.setText("温馨提示：我们将在24小时内将您兑换的红包发放到您绑定的支付宝中，" +
                "没有实名开通支付宝支付的用户将无法领取，每天不能超过3次。");
        addView(noticeText);

        // 设置兑换按钮
        setupButton(exchangeButton, viewWidth - dpToPx(46),
                ResourceUtil2.getStringValue(getContext(), "bok_string_exchange"));
    }
}
