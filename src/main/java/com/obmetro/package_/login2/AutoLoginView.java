/*
 * Shows a single RecyclerView inside a fixed-width page: the list gets the page width minus 30 dp
 * and its content height, is placed centred at the top, and the page reports its own height as
 * whatever the list measured to.
 */
package com.obmetro.package_.login2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.sms.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class AutoLoginView extends BaseFormLayout {
    public final int viewWidth = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_login_page_width");
    private final int viewHeight = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_auto_login_page_height");

    public AutoLoginView(Context context) {
        super(context);
        init();
    }

    /**
     * Field initialisers run before the constructor body, so this list exists before init() adds
     * it, even though it is declared below the constructor.
     */
    public final RecyclerView recyclerView = new RecyclerView(getContext());

    public final void init() {
        addRecycler();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(recyclerView, viewWidth/2 - recyclerView.getMeasuredWidth()/2, 0);
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(recyclerView);
        // Height follows the list rather than viewHeight, so the page grows and shrinks with the
        // list contents.
        setMeasuredDimension(viewWidth, recyclerView.getMeasuredHeight());

    }

    public final void addRecycler() {
        final MarginParams layoutParams = new MarginParams(viewWidth - dp(30), ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
        addView(recyclerView);
    }

}
