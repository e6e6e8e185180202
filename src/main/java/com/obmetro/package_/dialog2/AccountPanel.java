/*
 * Builds a full-screen panel that stacks an icon bar, a content frame with a dialog background,
 * and two text views under the frame. The constructor creates the bar and frame, then setupViews
 * adds the bar before the frame and fetches both text views. onMeasure measures all four children
 * and claims the whole display. onLayout places them top to bottom and resizes the frame to the
 * bottom offset reported by its first child. The getters expose the same instances to callers that
 * hold the panel as an AccountPanelBase.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;
import com.obmetro.package_.dialogview.LogoBarView;

public class AccountPanel extends AccountPanelBase {
    /**
     * Display pixel sizes are read once in the constructor; both fields are final, so they keep
     * those values for the panel's lifetime.
     */
    public final int screenWidth;
    public final int screenHeight;
    public final LogoBarView logoBar;
    public final FrameLayout contentFrame;
    public TextView protocolText;
    public TextView privacyText;
    /**
     * Bottom offset reported by the content frame's first child. It keeps its last value while the
     * frame is empty, and 0 means no size is known, so no resize happens.
     */
    public int contentHeight;


    public AccountPanel(Context context) {
        super(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        logoBar = new LogoBarView(getContext());
        contentFrame = new FrameLayout(getContext());
        protocolText = null;
        privacyText = null;
        // Runs after logoBar and contentFrame are assigned, because both add methods read them.
        setupViews();
    }

    public final void setupViews() {
        addLogoBar();
        addProtocolSection();
    }

    public final void addLogoBar() {
        ViewGroup.LayoutParams params = new MarginParams(
                screenWidth - dpToPx(20),
                logoBar.height
        );
        logoBar.setLayoutParams(params);
        setElevation(logoBar);
        addView(logoBar);
    }

    public final void addProtocolSection() {
        // Leaves dpToPx(20) of the screen width uncovered, the same as the bar. The height wraps
        // content until onLayout sets an exact value.
        ViewGroup.LayoutParams contentParams = new MarginParams(
                screenWidth - dpToPx(20),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        contentFrame.setLayoutParams(contentParams);
        setElevation(contentFrame);
        contentFrame.setBackgroundResource(
                ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg")
        );
        addView(contentFrame);
        // onLayout dereferences privacyText, so it must be non-null by the first layout pass.
        protocolText = getProtocolTextView();
        privacyText = getPrivacyPolicyTextView();
    }

    /**
     * Centers the bar at the top and centers the frame dpToPx(10) below the bar. The privacy text
     * goes dpToPx(5) below the frame, and the protocol text sits on the same top, to its left.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 放置 Logo 栏
        layoutAt(logoBar, screenWidth / 2 - logoBar.getMeasuredWidth() / 2, 0);

        // 放置内容区
        layoutAt(contentFrame,
                screenWidth / 2 - contentFrame.getMeasuredWidth() / 2,
                logoBar.getBottom() + dpToPx(10)
        );

        // 更新内容高度
        if (contentFrame.getChildCount() > 0) {
            // The frame's first child must be a BaseViewGroup, or this cast throws
            // ClassCastException.
            BaseViewGroup innerContent = (BaseViewGroup) contentFrame.getChildAt(0);
            contentHeight = innerContent.getBottomOffset();
        }

        // 计算当前框架高度
        int currentFrameHeight = contentFrame.getMeasuredHeight();
        // Example: with a measured height of 0 and contentHeight 300, the first branch sets an
        // exact 300. A later pass with 300 measured and contentHeight still 300 fires neither
        // branch; if contentHeight grows to 360, the second sets 360. New params apply only on the
        // next pass, so the texts below still use the current frame bottom.
        if (currentFrameHeight == 0 && contentHeight != 0) {
            // 首次布局，直接设置为内容高度
            ViewGroup.LayoutParams params = new MarginParams(
                    screenWidth - dpToPx(20),
                    contentHeight
            );
            contentFrame.setLayoutParams(params);
        }
        if (currentFrameHeight > 0 && currentFrameHeight != contentHeight && contentHeight != 0) {
            // 后续更新，调整高度
            ViewGroup.LayoutParams params = new MarginParams(
                    screenWidth - dpToPx(20),
                    contentHeight
            );
            contentFrame.setLayoutParams(params);
        }

        // 放置隐私政策文本
        layoutAligned(privacyText,
                dpToPx(10),
                contentFrame.getBottom() + dpToPx(5),
                true
        );

        // 放置用户协议文本
        layoutAt(protocolText,
                privacyText.getLeft() - dpToPx(5) - privacyText.getMeasuredWidth(),
                privacyText.getTop()
        );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(logoBar);
        measureChild(contentFrame);
        measureChild(protocolText);
        measureChild(privacyText);

        // Ignores the incoming specs and always reports the full display size.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    @Override
    public void init() {

    }

    @Override
    public LogoBarView getLogoBar() {
        return logoBar;
    }

    @Override
    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    @Override
    public TextView getProtocolTextView2() {
        return protocolText;
    }

    @Override
    public TextView getPrivacyTextView() {
        return privacyText;
    }
}
