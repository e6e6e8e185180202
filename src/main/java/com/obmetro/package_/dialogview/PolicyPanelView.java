/*
 * Lays out a policy screen in one column: a LogoBarView centered at the top, a FrameLayout with a
 * dialog background centered 10dp below it, and the privacy and protocol links under the frame.
 * The constructor runs initViews, which adds the panel, then adds the frame and assigns the links,
 * so every child exists before measuring. onMeasure fixes this view at the display size. onLayout
 * places the panel and the frame, corrects the frame height from its first child, then places the
 * links from the frame's bottom.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class PolicyPanelView extends AbstractDialogView {
    public int lastContentHeight;
    public final int screenWidth;
    public final int screenHeight;
    public final LogoBarView messagePanel;
    public final FrameLayout dialogFrame;
    public TextView protocolLink;
    public TextView privacyLink;

    public PolicyPanelView(Context context) {
        super(context);
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.messagePanel = new LogoBarView(this.getContext());
        this.dialogFrame = new FrameLayout(this.getContext());
        this.protocolLink = null;
        this.privacyLink = null;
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
        // The panel and the frame are both the display width less 20dp, and onLayout centers both
        // horizontally.
        this.messagePanel.setLayoutParams(new MarginParams(this.screenWidth - this.dp(20), this.messagePanel.height));
        this.setElevation(this.messagePanel);
        this.addView(this.messagePanel);
    }

    public final void addDialogFrame() {
        this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth - this.dp(20), -2));
        this.setElevation(this.dialogFrame);
        this.dialogFrame.setBackgroundResource(ResourceUtil2.getDrawableResId(this.getContext(), "bok_xml_dialog_bg"));
        this.addView(this.dialogFrame);
        this.protocolLink = this.getProtocolTextView();
        this.privacyLink = this.getPrivacyPolicyTextView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        this.layoutAt(this.messagePanel, this.screenWidth / 2 - this.messagePanel.getMeasuredWidth() / 2, 0);
        this.layoutAt(this.dialogFrame, this.screenWidth / 2 - this.dialogFrame.getMeasuredWidth() / 2, this.messagePanel.getBottom() + this.dp(10));
        // Keeps the first child's getExtraSpace as the wanted frame height; the child has to be a
        // BaseFormView for the cast to succeed.
        if (this.dialogFrame.getChildCount() > 0) {
            this.lastContentHeight = ((BaseFormView)this.dialogFrame.getChildAt(0)).getExtraSpace();
        }
        int measuredHeight = this.dialogFrame.getMeasuredHeight();
        // A cached nonzero height replaces the layout height when the frame measured zero or
        // measured a different value. For example, a measured height of 400 with a cached 520 sets
        // the height to 520. Each setLayoutParams call asks for another layout pass.
        if (measuredHeight == 0 && this.lastContentHeight != 0) {
            this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth - this.dp(20), this.lastContentHeight));
        }
        if (measuredHeight > 0 && measuredHeight != this.lastContentHeight && this.lastContentHeight != 0) {
            this.dialogFrame.setLayoutParams(new MarginParams(this.screenWidth - this.dp(20), this.lastContentHeight));
        }
        // The links are placed after the height fix, 5dp below the frame's current bottom, with
        // the protocol link 5dp to the left of the privacy link.
        this.layoutAligned(this.privacyLink, this.dp(10), this.dialogFrame.getBottom() + this.dp(5), true);
        this.layoutAt(this.protocolLink, this.privacyLink.getLeft() - this.dp(5) - this.protocolLink.getMeasuredWidth(), this.privacyLink.getTop());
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
