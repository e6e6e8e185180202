/*
 * Wraps a single RecyclerView in a container as wide as the page and as tall as the list measures.
 * The constructor creates the list and then adds it through initViews.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class RecyclerDialogView extends BaseFormView {

    public final int pageWidth = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");

    public final RecyclerView listView;

    public RecyclerDialogView(Context context) {
        super(context);
        // Height is looked up but the measured list height is used instead
        ResourceUtil2.getDimension2(getContext(), "bok_dimen_auto_login_page_height");
        // Assigned before initViews, since addListView uses the list.
        listView = new RecyclerView(getContext());
        initViews();
    }

    public final void initViews() {
        addListView();
    }

    @Override
    public void setupViews() {}

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers the list at the top: a 270-wide list on a 300-wide page gives x = 15.
        layoutAt(listView, pageWidth / 2 - listView.getMeasuredWidth() / 2, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(listView);

        // Height follows the list, so the container grows or shrinks with its content.
        setMeasuredDimension(pageWidth, listView.getMeasuredHeight());
    }

    public final void addListView(){
        // dp(30) narrower than the page, with WRAP_CONTENT height; the list carries the dialog
        // background.
        listView.setLayoutParams(new MarginParams(pageWidth - dp(30), ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
        addView(listView);
    }
}
