/*
 * Builds a portrait screen with a UserCenterHeader on top and a FrameLayout for content below it.
 * The constructor reads the display size and creates both children. It then calls initSize, which
 * turns the size to portrait and adds the header first and the content second, so the content
 * draws over the header where the two meet. onMeasure measures both children and fixes this view
 * at the portrait size, whatever specs it is given. onLayout puts the header at the origin and the
 * content at the header's headerHeight.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.obmetro.package_.widgets.MarginParams;

public class HomeContainer extends AbstractHomeView {
    public int screenWidth;
    public int screenHeight;
    public final UserCenterHeader header;
    public final FrameLayout contentLayout;

    public HomeContainer(Context context) {
        super(context);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.header = new UserCenterHeader(this.getContext());
        this.contentLayout = new FrameLayout(this.getContext());
        this.initSize();
    }

    @Override
    public UserCenterViews getHeader() {
        return this.header;
    }

    public final void attachContent() {
        this.contentLayout.setLayoutParams(new MarginParams(this.screenWidth, -1));
        this.contentLayout.setId(View.generateViewId());
        this.addView(this.contentLayout);
    }

    public final void attachHeader() {
        // The header is sized from its own screenWidth, which is read straight from the display
        // and not from this view's portrait width.
        this.header.setLayoutParams(new MarginParams(this.header.screenWidth, this.header.viewHeight));
        this.addView(this.header);
    }

    public final void initSize() {
        // Forces portrait dimensions. Both sides are computed from the original width and
        // height. For example, 2340 x 1080 becomes width 1080, height 2340.
        int width = this.screenWidth;
        this.screenWidth = Math.min(width, this.screenHeight);
        this.screenHeight = Math.max(width, this.screenHeight);
        // Runs after the swap so that attachContent sizes the content frame with the portrait
        // width.
        this.attachHeader();
        this.attachContent();
    }

    @Override
    public void setupViews() {
        this.setBackgroundColor(Color.parseColor("#F5F5F5"));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        this.layoutAt(this.header, 0, 0);
        // Content starts at headerHeight (150dp), above the bottom of the header's 250dp height,
        // so the two views overlap by 100dp.
        this.layoutAt(this.contentLayout, 0, this.header.headerHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChild(this.header);
        this.measureChild(this.contentLayout);
        this.setMeasuredDimension(this.screenWidth, this.screenHeight);
    }

    @Override
    public FrameLayout getContentLayout() {
        return this.contentLayout;
    }
}
