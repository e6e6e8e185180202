/*
 * Full-screen rebate board whose children are each screenWidth/2 - dp(20) wide. A RoleInfoView
 * card and a RebateItemView are centered in the left half from dp(130) down, and two RecyclerViews
 * are placed by layoutAligned from dp(55) down. initLayout, run from the constructor, adds all
 * four children once, and the getters hand them to DialogContentBase callers.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obmetro.package_.widgets.MarginParams;

/**
 * 返利看板
 */
public class RebateBoardView extends DialogContentBase {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final int topListHeight = dp(40);
    public final int topListTop = dp(55);
    /**
     * The bottom list takes what is left of the screen height after the top list, its top offset
     * and a dp(10) margin; at density 3 and height 1080 that is 1080 - 120 - 165 - 30 = 765.
     */
    public final int bottomListHeight = screenHeight - topListHeight - topListTop - dp(10);

    public final RoleInfoView headerCard = new RoleInfoView(getContext(), screenWidth / 2 - dp(20));
    public final RebateItemView rebateItem = new RebateItemView(getContext(), screenWidth / 2 - dp(20));
    public final RecyclerView topList = new RecyclerView(getContext());
    public final RecyclerView bottomList = new RecyclerView(getContext());

    @Override
    public RecyclerView getHeaderRecyclerView() {
        return topList;
    }

    @Override
    public RoleInfoView getRoleInfoView() {
        return headerCard;
    }

    @Override
    public RecyclerView getListRecyclerView() {
        return bottomList;
    }

    @Override
    public RebateItemView getLogoBarView() {
        return rebateItem;
    }

    @Override
    public void setupViews() {
    }

    public RebateBoardView(Context context) {
        super(context);
        initLayout();
    }

    public final void addHeaderCard() {
        headerCard.setLayoutParams(new MarginParams(screenWidth / 2 - dp(20), headerCard.height));
        setElevation(headerCard);
        addView(headerCard);
    }

    public final void addRebateItem() {
        rebateItem.setLayoutParams(new MarginParams(screenWidth / 2 - dp(20), rebateItem.itemHeight));
        setElevation(rebateItem);
        addView(rebateItem);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centering on screenWidth/4 puts the card in the left half: with screen width 1920 and
        // card width 900, x = 480 - 450 = 30.
        layoutAt(headerCard,
                screenWidth / 4 - headerCard.getMeasuredWidth() / 2,
                dp(130));

        layoutAt(rebateItem,
                screenWidth / 4 - rebateItem.getMeasuredWidth() / 2,
                headerCard.getBottom() + padding);

        layoutAligned(topList, dp(10), topListTop, true);
        // The bottom list starts one padding below the top list's bottom, so the top list must be
        // laid out first.
        layoutAligned(bottomList, dp(10), topList.getBottom() + padding, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(headerCard);
        measureChild(rebateItem);
        measureChild(topList);
        measureChild(bottomList);
        // The board reports the full display size regardless of the parent's specs.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    public final void addLists() {
        topList.setLayoutParams(new MarginParams(screenWidth / 2 - dp(20), topListHeight));
        addView(topList);
        bottomList.setLayoutParams(new MarginParams(screenWidth / 2 - dp(20), bottomListHeight));
        addView(bottomList);
    }

    public final void initLayout() {
        addHeaderCard();
        addRebateItem();
        addLists();
    }
}
