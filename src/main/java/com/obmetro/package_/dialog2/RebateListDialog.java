/*
 * Rebate board laid out as one column, each child the screen width less dp(20) and centered. From
 * the top it holds a RoleInfoView card, a RebateItemView, a top RecyclerView dp(40) high, and a
 * bottom one filling the rest of a dialog dp(150) shorter than the display. initLayout, run from
 * the constructor, adds the children in that order, and onMeasure always reports screenWidth by
 * dialogHeight.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obmetro.package_.widgets.MarginParams;

/**
 * 返利看板
 */
public class RebateListDialog extends DialogContentBase {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;

    public final int dialogHeight = getResources().getDisplayMetrics().heightPixels - dp(150);
    public final int headerHeight = dp(40);
    /**
     * Height left for the bottom list, reduced as each child is added, so addHeaderCard and
     * addRebateItem must run before addLists reads it. At display height 1920 and density 3 this
     * starts at 1470 - 120 - 45 = 1305, then loses the card's height and 240 for the item.
     */
    public int remainingHeight = dialogHeight - headerHeight - dp(15);

    public final RoleInfoView headerCard = new RoleInfoView(getContext());
    public final RebateItemView rebateItem = new RebateItemView(getContext());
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

    public RebateListDialog(Context context) {
        super(context);
        initLayout();
    }

    public final void addHeaderCard() {
        headerCard.setLayoutParams(new MarginParams(screenWidth - dp(20), headerCard.height));
        setElevation(headerCard);
        addView(headerCard);
        // Subtracting here ties the bottom list's height to the card's height field, not to its
        // measured height.
        remainingHeight -= headerCard.height;
    }

    public final void addRebateItem() {
        rebateItem.setLayoutParams(new MarginParams(screenWidth - dp(20), rebateItem.itemHeight));
        setElevation(rebateItem);
        addView(rebateItem);
        remainingHeight -= rebateItem.itemHeight;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(headerCard,
                screenWidth / 2 - headerCard.getMeasuredWidth() / 2,
                0);

        layoutAt(rebateItem,
                screenWidth / 2 - rebateItem.getMeasuredWidth() / 2,
                headerCard.getBottom() + padding);

        layoutAt(topList,
                screenWidth / 2 - topList.getMeasuredWidth() / 2,
                rebateItem.getBottom() + padding);

        // Each child is placed one padding below the previous one's bottom, so the order of these
        // calls matters.
        layoutAt(bottomList,
                screenWidth / 2 - bottomList.getMeasuredWidth() / 2,
                topList.getBottom() + padding);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(headerCard);
        measureChild(rebateItem);
        measureChild(topList);
        measureChild(bottomList);
        setMeasuredDimension(screenWidth, dialogHeight);
    }

    public final void addLists() {
        topList.setLayoutParams(new MarginParams(screenWidth - dp(20), headerHeight));
        addView(topList);
        bottomList.setLayoutParams(new MarginParams(screenWidth - dp(20), remainingHeight));
        addView(bottomList);
    }

    public final void initLayout() {
        addHeaderCard();
        addRebateItem();
        addLists();
    }
}
