/*
 * Wraps a single RecyclerView in a page of fixed width whose height follows the list. The
 * constructor creates the recycler before initViews adds it. onMeasure sizes the container to the
 * recycler's measured height, so the page grows or shrinks with its content.
 */
package com.obmetro.package_.login.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 自动登录  帐号列表视图
 */
public class ListContainerView extends BaseViewGroup {
    /**
     * 页面宽度
     */
    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    public final RecyclerView recyclerView;

    public ListContainerView(Context context) {
        super(context);
        // 页面高度已读取但未使用
        ResourceUtil2.getDimension2(getContext(), "bok_dimen_auto_login_page_height");
        // Must be assigned before initViews, because addRecycler configures and adds this view.
        recyclerView = new RecyclerView(getContext());
        initViews();
    }

    @Override
    public void init() {
    }

    public final void initViews() {
        addRecycler();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // pageWidth / 2 minus half the recycler width centers it; since the recycler is dpToPx(30)
        // narrower than the page, this leaves dpToPx(15) on each side.
        layoutAt(recyclerView, pageWidth / 2 - recyclerView.getMeasuredWidth() / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(recyclerView);
        setMeasuredDimension(pageWidth, recyclerView.getMeasuredHeight());
    }

    public final void addRecycler() {
        recyclerView.setLayoutParams(new MarginParams(pageWidth - dpToPx(30), ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
        addView(recyclerView);
    }
}
