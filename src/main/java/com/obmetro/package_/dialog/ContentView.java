/*
 * Stacks a role-info header, a real-name input block and two RecyclerViews vertically in a
 * screen-wide panel 150 dp shorter than the display. The children are created as fields, then
 * sized and added in a fixed order by the constructor. The bottom list gets whatever height is
 * left after the others. onMeasure reports a fixed size, and onLayout centres each child
 * horizontally below the previous one. The four getters expose the children to code that holds
 * only a BaseContentView.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obmetro.package_.widgets.MarginParams;

public class ContentView extends BaseContentView {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int contentHeight = getResources().getDisplayMetrics().heightPixels - dpToPx(150);
    public final int itemHeight = dpToPx(40);
    /**
     * Starts as the panel height minus the top list's row and a 15 dp margin. The add methods then
     * subtract the header and real-name heights, so the value is final only once both have run.
     * With a 1920 px screen at density 2: 1620 - 80 - 30 = 1510, then 1510 - 240 for the header.
     */
    public int remainingHeight = contentHeight - itemHeight - dpToPx(15);

    public final RoleInfoView headerView = new RoleInfoView(getContext());
    public final RealNameInputView realNameView = new RealNameInputView(getContext());
    public final RecyclerView topList = new RecyclerView(getContext());
    public final RecyclerView bottomList = new RecyclerView(getContext());

    public ContentView(Context context) {
        super(context);
        // Runs after the field initializers, because the add methods read screenWidth and the
        // child fields.
        initViews();
    }

    @Override
    public void init() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量子视图
        measureChild(headerView);
        measureChild(realNameView);
        measureChild(topList);
        measureChild(bottomList);

        // 设置自身尺寸
        setMeasuredDimension(screenWidth, contentHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 布局子视图
        layoutAt(headerView, screenWidth / 2 - headerView.getMeasuredWidth() / 2, 0);
        layoutAt(realNameView, screenWidth / 2 - realNameView.getMeasuredWidth() / 2, 
                headerView.getBottom() + padding);
        layoutAt(topList, screenWidth / 2 - topList.getMeasuredWidth() / 2, 
                realNameView.getBottom() + padding);
        layoutAt(bottomList, screenWidth / 2 - bottomList.getMeasuredWidth() / 2, 
                topList.getBottom() + padding);
    }

    public final void initViews() {
        addHeaderView();
        addRealNameView();
        // The lists are added last because the bottom list's height is read from remainingHeight
        // after both subtractions.
        addLists();
    }

    public final void addHeaderView() {
        headerView.setLayoutParams(new MarginParams(
                screenWidth - dpToPx(10 * 2), headerView.viewHeight));
        setElevation(headerView);
        addView(headerView);
        remainingHeight -= headerView.viewHeight;
    }

    public final void addRealNameView() {
        realNameView.setLayoutParams(new MarginParams(
                screenWidth - dpToPx(10 * 2), realNameView.viewHeight));
        setElevation(realNameView);
        addView(realNameView);
        remainingHeight -= realNameView.viewHeight;
    }

    public final void addLists() {
        topList.setLayoutParams(new MarginParams(
                screenWidth - dpToPx(10 * 2), itemHeight));
        addView(topList);

        bottomList.setLayoutParams(new MarginParams(
                screenWidth - dpToPx(10 * 2), remainingHeight));
        addView(bottomList);
    }

    @Override
    public RecyclerView getTopList() {
        return topList;
    }

    @Override
    public RealNameInputView getRealNameView() {
        return realNameView;
    }

    @Override
    public RecyclerView getBottomList() {
        return bottomList;
    }

    @Override
    public RoleInfoView getHeaderView() {
        return headerView;
    }
}
