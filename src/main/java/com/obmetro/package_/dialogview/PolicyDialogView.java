/*
 * Lays out a policy screen with a LogoBarView centered in the left half of the display, the
 * protocol and privacy links beneath it, and a FrameLayout with a dialog background that holds the
 * content. The constructor runs initViews, which adds the panel and assigns the links, then adds
 * the frame, so all four children exist before the first measure or layout. onMeasure measures the
 * four children and fixes this view at the display size. onLayout places the children and then
 * adjusts the frame's height from its first child.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class PolicyDialogView extends AbstractDialogView {
    public int lastContentHeight;
    public final int screenWidth;
    public final int screenHeight;
    public final LogoBarView messagePanel;
    public TextView protocolLink;
    public TextView privacyLink;
    public final FrameLayout dialogFrame;

    public PolicyDialogView(Context context) {
        super(context);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        // The panel width is half the display width minus 20dp, the same width used for the frame.
        this.messagePanel = new LogoBarView(this.getContext(), this.screenWidth / 2 - this.dp(20));
        this.protocolLink = null;
        this.privacyLink = null;
        this.dialogFrame = new FrameLayout(this.getContext());
        this.initViews();
    }

    @Override
    public void setupViews() {
    }

    @Override
    public FrameLayout getDialogFrame() {
        return this.dialogFrame;
    }

    @Override
    public LogoBarView getMessagePanel() {
        return this.messagePanel;
    }

    @Override
    public TextView getPrivacyLink() {
        return this.privacyLink;
    }

    @Override
    public TextView getProtocolLink() {
        return this.protocolLink;
    }

    public final void addMessagePanel() {
        this.messagePanel.setLayoutParams(new MarginParams(this.screenWidth / 2 - this.dp(20), this.messagePanel.height));
        this.setElevation(this.messagePanel);
        this.addView(this.messagePanel);
        this.protocolLink = this.getProtocolTextView();
        this.privacyLink = this.getPrivacyPolicyTextView();
    }

    public final void addDialogFrame() {
        this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth / 2 - this.dp(20), this.screenHeight - this.dp(60)));
        this.setElevation(this.dialogFrame);
        this.dialogFrame.setBackgroundResource(ResourceUtil2.getDrawableResId(this.getContext(), "bok_xml_dialog_bg"));
        this.addView(this.dialogFrame);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The panel is centered on the quarter-width line, 130dp from the top; on a 2400px-wide
        // display its center sits at x = 600.
        this.layoutAt(this.messagePanel, this.screenWidth / 4 - this.messagePanel.getMeasuredWidth() / 2, this.dp(130));
        // The privacy link's right edge lines up with the panel's right edge, 5dp below the panel;
        // the protocol link then takes the same row to its left.
        this.layoutAt(this.privacyLink, this.messagePanel.getRight() - this.privacyLink.getMeasuredWidth(), this.messagePanel.getBottom() + this.dp(5));
        this.layoutAt(this.protocolLink, this.privacyLink.getLeft() - this.dp(5) - this.privacyLink.getMeasuredWidth(), this.privacyLink.getTop());
        this.layoutAligned(this.dialogFrame, this.dp(10), this.dp(55), true);
        // Caches the first child's getExtraSpace as a fallback height; the child must be a
        // BaseFormView or the cast throws.
        if (this.dialogFrame.getChildCount() > 0) {
            this.lastContentHeight = ((BaseFormView)this.dialogFrame.getChildAt(0)).getExtraSpace();
        }
        int maxHeight = this.dialogFrame.getMeasuredHeight();
        // If the frame measured zero and a cached value exists, the frame height is set to the
        // cached value; a positive measured height is written back as the height. Each
        // setLayoutParams call requests another layout pass.
        if (maxHeight == 0 && this.lastContentHeight != 0) {
            this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth / 2 - this.dp(20), this.lastContentHeight));
        }
        if (maxHeight > 0) {
            this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth / 2 - this.dp(20), maxHeight));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measureChild(this.messagePanel);
        this.measureChild(this.dialogFrame);
        this.measureChild(this.protocolLink);
        this.measureChild(this.privacyLink);
        this.setMeasuredDimension(this.screenWidth, this.screenHeight);
    }

    public final void initViews() {
        this.addMessagePanel();
        this.addDialogFrame();
    }
}
