/*
 * Full-screen dialog with a RealNameInputView header at the top, a content FrameLayout dp(10)
 * below it and two links under that; header and container are the screen width less dp(20) and
 * centered. The constructor adds every child once through initViews. onMeasure measures the
 * children, and onLayout stacks them, resizing the container to the height its first child reports
 * through getExtraSpace.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.connect.BaseFormLayout;
import com.obmetro.package_.widgets.MarginParams;

public class RebateDialog extends DialogBase {
    public final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    public final int screenHeight = getResources().getDisplayMetrics().heightPixels;
    public final RealNameInputView headerView = new RealNameInputView(getContext());
    public final FrameLayout contentContainer = new FrameLayout(getContext());
    /**
     * Last height reported by the container's first child; it is 0 until a child exists and keeps
     * its value if the container later empties.
     */
    public int contentHeight;

    public TextView protocolLink = null;
    public TextView privacyLink = null;

    public RebateDialog(Context context) {
        super(context);
        initViews();
    }

    @Override
    public FrameLayout getContentContainer() {
        return contentContainer;
    }

    @Override
    public TextView getPrivacyLink() {
        return privacyLink;
    }

    @Override
    public TextView getProtocolLink() {
        return protocolLink;
    }

    public final void addHeaderView() {
        headerView.setLayoutParams(
                new MarginParams(screenWidth - dp(20), headerView.contentWidth));
        setElevation(headerView);
        addView(headerView);
    }

    @Override
    public RealNameInputView getHeaderView() {
        return headerView;
    }

    public final void addContentViews() {
        contentContainer.setLayoutParams(
                new MarginParams(screenWidth - dp(20), ViewGroup.LayoutParams.WRAP_CONTENT));
        setElevation(contentContainer);
        contentContainer.setBackgroundResource(
                ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
        addView(contentContainer);

        // The links come from inherited factories and must exist before any measure or layout
        // pass, because onMeasure and onLayout use both without checks.
        protocolLink = getProtocolTextView();
        privacyLink = getPrivacyPolicyTextView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(headerView, screenWidth / 2 - headerView.getMeasuredWidth() / 2, 0);
        layoutAt(contentContainer,
                screenWidth / 2 - contentContainer.getMeasuredWidth() / 2,
                headerView.getBottom() + dp(10));
        if (contentContainer.getChildCount() > 0) {
            // The first child must be a BaseFormLayout, or this cast throws ClassCastException.
            int measuredHeight = ((BaseFormLayout) contentContainer.getChildAt(0)).getExtraSpace();
            contentHeight = measuredHeight ;
        }

        int measuredHeight = contentContainer.getMeasuredHeight();
        // The container is resized to contentHeight when it has no measured height yet or when its
        // height differs, e.g. 600 measured against 720 reported. Setting layout params requests
        // another layout, and once the measured height equals contentHeight neither branch fires.
        if (measuredHeight == 0 && contentHeight != 0) {
            contentContainer.setLayoutParams(
                    new MarginParams(screenWidth - dp(20), contentHeight));
        }
        if (measuredHeight > 0 && measuredHeight != contentHeight && contentHeight != 0) {
            contentContainer.setLayoutParams(
                    new MarginParams(screenWidth - dp(20), contentHeight));
        }

        // The privacy link gets a top dp(5) under the container; the protocol link then ends dp(5)
        // short of its left, so with left 800, a gap of 15 and width 200 it starts at x 585.
        layoutAligned(privacyLink, dp(10), contentContainer.getBottom() + dp(5), true);
        // protocol link sits to the left of the privacy link
        layoutAt(protocolLink, privacyLink.getLeft() - dp(5) -protocolLink.getMeasuredWidth(), privacyLink.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec , int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(headerView);
        measureChild(contentContainer);
        measureChild(protocolLink);
        measureChild(privacyLink);
        // The dialog always reports the full display size, whatever the parent's measure specs
        // ask.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    public final void initViews() {
        addHeaderView();
        addContentViews();
    }

    @Override
    public void setupViews() {
    }
}
