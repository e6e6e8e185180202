/*
 * Builds the user-center header: a white title and close button, two white divider lines, a logo,
 * two text labels, and rebate and customer icons. The constructor derives sizes from the display
 * width and dimension resources, creates every child, then calls getHeader, which adds them all.
 * onMeasure measures each child and fixes the header at the display width by 250dp. onLayout
 * places each child relative to children already placed, so its call order matters: the title,
 * then the dividers, then the logo, then the labels and icons, which are chained off the logo's
 * vertical center.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class UserCenterHeader extends BaseFormView implements UserCenterViews {
    public final int screenWidth;
    public final int viewHeight;
    public final int logoSize;
    public final int centerSize;
    public final int logoAreaHeight;
    public final int sideTextWidth;
    public final int itemSpacing;
    public final int headerHeight;
    public final TextView titleView;
    public final ImageButton closeButton;
    public final ImageView logoView;
    public final View topDivider;
    public final View bottomDivider;
    public final int dividerWidth;
    public final TextView accountLabel;
    public final TextView numberLabel;
    public final ImageView rebateIcon;
    public final ImageView customerIcon;

    public UserCenterHeader(Context context) {
        super(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        viewHeight = dp(250);
        logoSize = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_logo_size");
        centerSize = (int)ResourceUtil2.getDimension2(getContext(), "bok_dimen_other_center_size");
        logoAreaHeight = dp(90);
        // Width left for each label is two thirds of the inner width (display minus 30dp), less
        // the logo size. With a 1080px display, dp(30) = 90 and a 150px logo, that is 990 * 2 / 3
        // - 150 = 510.
        sideTextWidth = (screenWidth - dp(30)) * 2 / 3 - logoSize;
        // The gap between icons is the remaining third of the inner width, less two icon sizes,
        // split three ways. With a 990px inner width and 60px icons, that is (330 - 120) / 3 = 70.
        itemSpacing = ((screenWidth - dp(30)) / 3 - centerSize * 2) / 3;
        headerHeight = dp(150);
        titleView = new TextView(getContext());
        closeButton = new ImageButton(getContext());
        logoView = new ImageView(getContext());
        topDivider = new View(getContext());
        bottomDivider = new View(getContext());
        dividerWidth = screenWidth - dp(30);
        accountLabel = new TextView(getContext());
        numberLabel = new TextView(getContext());
        rebateIcon = new ImageView(getContext());
        customerIcon = new ImageView(getContext());
        // Called last, because it adds the fields created above.
        getHeader();
    }

    /**
     * Adds children in draw order: the title, the close button, the dividers, the labels, the
     * icons, then the logo.
     */
    public final void getHeader() {
        addTitle(titleView, ResourceUtil2.getStringValue(getContext(), "bok_string_user_center_text"));
        titleView.setTextColor(Color.WHITE);
        addIconButton(closeButton, "bok_xml_selector_close_white");
        initIcons();
        addSizedIcon(logoView, logoSize, "bok_png_logo_white");
    }

    @Override
    public TextView getUserCenterText() {
        return titleView;
    }

    @Override
    public ImageButton getCloseButton() {
        return closeButton;
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_center_port_base_bg"));
    }

    @Override
    public ImageView getCustomerIcon() {
        return customerIcon;
    }

    @Override
    public TextView getIdText() {
        return numberLabel;
    }

    @Override
    public ImageView getRebateIcon() {
        return rebateIcon;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutAt(titleView, screenWidth / 2 - titleView.getMeasuredWidth() / 2, 0);
        // The close button is vertically centered on the title's row and offset 15dp by
        // layoutAligned.
        layoutAligned(closeButton, dp(15), titleView.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2, true);
        layoutAt(topDivider, screenWidth / 2 - topDivider.getMeasuredWidth() / 2, titleView.getBottom());
        layoutAt(bottomDivider, screenWidth / 2 - bottomDivider.getMeasuredWidth() / 2, topDivider.getBottom());
        // The logo sits 5dp below the lower divider, centered vertically in a 90dp band, with its
        // left edge flush with the divider's left edge.
        layoutAt(logoView, bottomDivider.getLeft(), bottomDivider.getBottom() + dp(5) + logoAreaHeight / 2 - logoView.getMeasuredHeight() / 2);
        // The account label ends 2dp above the logo's vertical center and the number label starts
        // 2dp below it, so the pair straddles that center.
        layoutAt(accountLabel, logoView.getRight() + dp(5), logoView.getBottom() - logoView.getMeasuredHeight() / 2 - dp(2) - accountLabel.getMeasuredHeight());
        layoutAt(numberLabel, accountLabel.getLeft(), logoView.getBottom() - logoView.getMeasuredHeight() / 2 + dp(2));
        // The rebate and customer icons are centered on the same line, each placed itemSpacing to
        // the right of the view before it.
        layoutAt(rebateIcon, numberLabel.getRight() + itemSpacing, logoView.getBottom() - logoView.getMeasuredHeight() / 2 - rebateIcon.getMeasuredHeight() / 2);
        layoutAt(customerIcon, rebateIcon.getRight() + itemSpacing, rebateIcon.getTop());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(titleView);
        measureChild(closeButton);
        measureChild(topDivider);
        measureChild(bottomDivider);
        measureChild(logoView);
        measureChild(accountLabel);
        measureChild(numberLabel);
        measureChild(rebateIcon);
        measureChild(customerIcon);
        setMeasuredDimension(screenWidth, viewHeight);
    }

    public final void initIcons() {
        topDivider.setLayoutParams(new MarginParams(dp(80), dp(2)));
        topDivider.setBackgroundColor(Color.WHITE);
        addView(topDivider);
        bottomDivider.setLayoutParams(new MarginParams(dividerWidth, dp(2)));
        bottomDivider.setBackgroundColor(Color.WHITE);
        addView(bottomDivider);
        addAccountInfo(accountLabel, sideTextWidth, "\u8d26\u53f7", Color.WHITE);
        addAccountInfo(numberLabel, sideTextWidth, "\u7f16\u53f7", Color.WHITE);
        addSizedIcon(rebateIcon, centerSize, "bok_png_rebate_center_white");
        addSizedIcon(customerIcon, centerSize, "bok_png_customer_center_white");
    }

    @Override
    public TextView getAccountText() {
        return accountLabel;
    }
}
