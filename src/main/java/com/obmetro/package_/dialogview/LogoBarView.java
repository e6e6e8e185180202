/*
 * Draws a fixed-height bar holding four same-sized icons spaced evenly across its width. Both
 * constructors derive the gap from the width and icon size, create the icons and add them left to
 * right. onMeasure reports the fixed size, and onLayout places each icon off the right edge of the
 * previous one, all sharing the first icon's top. ViewActionHandler declares two click callbacks
 * for subclasses to implement.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;

public class LogoBarView extends BaseFormView {
    public final int height;
    public int width;
    public final ImageView changePasswordIcon;
    public final ImageView logoutIcon;
    /**
     * Icon edge length in pixels, read from a dimension resource and truncated to int.
     */
    public final int logoSize;
    public final ImageView realNameIcon;
    public final ImageView accountSafeIcon;
    /**
     * Five equal gaps: one before each icon and one after the last. Width 1000 and logoSize 160
     * give (1000 - 640) / 5 = 72, so the icons start at 72, 304, 536 and 768 and the last ends at
     * 928, leaving 72. If four icons are wider than the bar, the gap goes negative and the icons
     * overlap.
     */
    public int iconGap;

    public LogoBarView(Context context) {
        super(context);
        width = getResources().getDisplayMetrics().widthPixels - dp(20);
        height = dp(120);
        logoSize = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_logo_size");
        iconGap = (width - logoSize * 4) / 5;
        realNameIcon = new ImageView(getContext());
        accountSafeIcon = new ImageView(getContext());
        changePasswordIcon = new ImageView(getContext());
        logoutIcon = new ImageView(getContext());

        initIcons();

    }

    /**
     * Uses the caller's width instead of the display-based default; the gap follows from it.
     */
    public LogoBarView(Context context, int width) {
        super(context);
        this.width = width;
        height = dp(120);
        logoSize = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_logo_size");
        iconGap = (width - logoSize * 4) / 5;
        realNameIcon = new ImageView(getContext());
        accountSafeIcon = new ImageView(getContext());
        changePasswordIcon = new ImageView(getContext());
        logoutIcon = new ImageView(getContext());

        initIcons();

    }

    public final void initIcons() {
        addSizedIcon(realNameIcon, logoSize, "bok_png_real_name_with_text");
        addSizedIcon(accountSafeIcon, logoSize, "bok_png_account_safe_with_text");
        addSizedIcon(changePasswordIcon, logoSize, "bok_png_change_password_with_text");
        addSizedIcon(logoutIcon, logoSize, "bok_png_logout_with_text");

    }

    /**
     * The first icon's top is height / 2 minus half its measured height, and the other three reuse
     * that top.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 排列实名认证图标
        layoutAt(realNameIcon, iconGap, height / 2 - realNameIcon.getMeasuredHeight() / 2);

        // 排列账号安全图标
        layoutAt(accountSafeIcon, realNameIcon.getRight() + iconGap, realNameIcon.getTop());

        // 排列修改密码图标
        layoutAt(changePasswordIcon, accountSafeIcon.getRight() + iconGap, realNameIcon.getTop());

        // 排列退出登录图标
        layoutAt(logoutIcon, changePasswordIcon.getRight() + iconGap, realNameIcon.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 测量各个图标
        measureChild(realNameIcon);
        measureChild(accountSafeIcon);
        measureChild(changePasswordIcon);
        measureChild(logoutIcon);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
    }

    /**
     * Abstract pair of click callbacks; nothing in this class calls them.
     */
    public abstract static class ViewActionHandler {
        public abstract void onSecondaryClick(View view);

        public abstract void onPrimaryClick(View view);
    }
}
