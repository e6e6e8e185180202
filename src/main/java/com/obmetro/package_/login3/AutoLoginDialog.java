/*
 * Wraps a single RecyclerView as the dialog body. The list gets the page width less dp(30) and a
 * wrap-content height. The dialog measures to the page width and to whatever height the list
 * measures, and places the list centred at the top.
 */
package com.obmetro.package_.login3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

/**
 * 自动登入对话框
 */
public class AutoLoginDialog extends BaseFormLayout {

    public final int pageWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");

    /**
     * Assigned in the constructor before initViews, which needs it. No adapter or layout manager
     * is set in this class.
     */
    public final RecyclerView recyclerView;

    public AutoLoginDialog(Context context) {
        super(context);
        ResourceUtil2.getDimension2(getContext(), "bok_dimen_auto_login_page_height");
        recyclerView = new RecyclerView(getContext());
        initViews();
    }

    /**
     * Left empty, so the dialog has no page background of its own and the list carries the dialog
     * background instead.
     */
    @Override
    public void setupViews() {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(recyclerView, pageWidth / 2 - recyclerView.getMeasuredWidth() / 2, 0);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(recyclerView);
        setMeasuredDimension(pageWidth, recyclerView.getMeasuredHeight());
    }

    public final void initViews() {
        setupRecyclerView();
    }

    public final void setupRecyclerView() {
        recyclerView.setLayoutParams(new MarginParams(pageWidth - dp(30), ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
        addView(recyclerView);
    }


}
