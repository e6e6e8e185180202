/*
 * Fixed-size popup whose width and height come from two dimension resources. Stacked top to
 * bottom, it holds two bold titles side by side, an amount line, a reward RecyclerView, a notice
 * and a confirm button. The constructor builds the children once through initViews, and onMeasure
 * always reports popupWidth by popupHeight. onLayout centers the titles in the left and right
 * halves and every other child on the full width.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class RedPacketPopup extends BaseFormView {
    public final int popupWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_exchange_rebate_width");
    public final int popupHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_rebate_center_exchange_rebate_height");
    /**
     * The reward band is a third and the notice a fifth of the popup height, by integer division,
     * so a height of 900 gives 300 and 180.
     */
    public final int listHeight = popupHeight / 3;
    public final int noticeHeight = popupHeight / 5;

    public final RecyclerView rewardList = new RecyclerView(getContext());
    public final TextView levelTitle = new TextView(getContext());
    public final TextView flashTitle = new TextView(getContext());
    public final TextView amountText = new TextView(getContext());
    public final TextView noticeText = new TextView(getContext());
    public final Button confirmButton = new Button(getContext());

    public RedPacketPopup(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_png_popup_window"));
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each title is centered in its half: a half width of 450 and a title width of 200 give x
        // 125, and the right title adds 450 for x 575.
        layoutAt(levelTitle, (popupWidth / 2 - levelTitle.getMeasuredWidth()) / 2, dp(10));
        layoutAt(flashTitle, popupWidth / 2 + (popupWidth / 2 - flashTitle.getMeasuredWidth()) / 2, levelTitle.getTop());
        layoutAt(amountText, (popupWidth - amountText.getMeasuredWidth()) / 2, levelTitle.getBottom());

        // The list is centered in a band listHeight high under the amount text; when its measured
        // height equals listHeight, it starts right at the amount's bottom.
        layoutAt(rewardList, popupWidth / 2 - rewardList.getMeasuredWidth() / 2, amountText.getBottom() + listHeight / 2 - rewardList.getMeasuredHeight() / 2);
        layoutAt(noticeText, popupWidth / 2 - noticeText.getMeasuredWidth() / 2, rewardList.getBottom());
        // The button sits dp(5) under the notice, so its y depends on the list and notice heights
        // above it.
        layoutAt(confirmButton, popupWidth / 2 - confirmButton.getMeasuredWidth() / 2, noticeText.getBottom() + dp(5));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(levelTitle);
        measureChild(flashTitle);
        measureChild(amountText);
        measureChild(rewardList);
        measureChild(noticeText);
        measureChild(confirmButton);
        setMeasuredDimension(popupWidth, popupHeight);
    }

    public final void initViews() {
        addTitle(levelTitle, "等级红包");
        levelTitle.setTypeface(Typeface.DEFAULT_BOLD);

        addTitle(flashTitle, "闪电红包");
        flashTitle.setTypeface(Typeface.DEFAULT_BOLD);

        addTitle(amountText, "");
        // The amount text gets an explicit size of popupWidth less dp(46) by inputHeight,
        // replacing any params addTitle set.
        amountText.setLayoutParams(new MarginParams(popupWidth - dp(46), inputHeight));
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        amountText.setTypeface(Typeface.DEFAULT_BOLD);

        // The list is narrower than the popup by dp(16), leaving dp(8) on either side once it is
        // centered.
        rewardList.setLayoutParams(new MarginParams(popupWidth - dp(16), listHeight));
        addView(rewardList);
        rewardList.setBackgroundColor(Color.TRANSPARENT);
        rewardList.setVerticalScrollBarEnabled(true);

        noticeText.setLayoutParams(new MarginParams(popupWidth - dp(16), noticeHeight));
        noticeText.setGravity(Gravity.CENTER);
        noticeText.setTextColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey")));
        noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        noticeText.setText("温馨提示：我们将在24小时内将您兑换的红包发放到您绑定的支付宝中，没有实名开通支付宝支付的用户将无法领取，每天不能超过3次。");
        addView(noticeText);

        addButton(confirmButton, popupWidth - dp(46), ResourceUtil2.getStringValue(getContext(), "bok_string_exchange"));
    }
}
