/*
 * Hosts a user-center header and a full-size content frame, both placed at the top-left corner.
 * The constructor calls initSize, which orders the display dimensions landscape-style and then
 * adds the header before the frame. The frame is therefore drawn over the header where they
 * overlap. getHeader and getContentLayout return these two children.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.obmetro.package_.widgets.MarginParams;

public class DialogContainerView extends AbstractHomeView {

    public int width;
    public int height;
    public final UserCenterView userCenterView;
    public final FrameLayout contentFrame;

    public DialogContainerView(Context context) {
        super(context);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        userCenterView = new UserCenterView(getContext());
        contentFrame = new FrameLayout(getContext());
        initSize();
    }

    public final void addContentFrame() {
        contentFrame.setLayoutParams(new MarginParams(width, height));
        // Assigns an id from View.generateViewId, which does not collide with other generated ids.
        contentFrame.setId(View.generateViewId());
        addView(contentFrame);
    }

    public final void addUserCenterView() {
        userCenterView.setLayoutParams(new MarginParams(userCenterView.width, userCenterView.height));
        addView(userCenterView);

    }

    /**
     * The larger display dimension becomes width and the smaller becomes height, so 1080 x 2340
     * becomes 2340 x 1080. The add calls must follow the swap, because addContentFrame sizes the
     * frame from these fields.
     */
    public final void initSize() {
        int w = width;
        width = Math.max(w, height);
        height = Math.min(w, height);
        
        addUserCenterView();
        addContentFrame();
    }

    @Override
    public void setupViews() {
        setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(userCenterView, 0, 0);
        layoutAt(contentFrame, 0, 0);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(userCenterView);
        measureChild(contentFrame);

        // Reports the swapped dimensions regardless of the parent's specs.
        setMeasuredDimension(width, height);

    }

    @Override
    public FrameLayout getContentLayout() {
        return contentFrame;
    }

    @Override
    public UserCenterViews getHeader() {
        return userCenterView;
    }
}
