/*
 * Builds a header block: a full-width colored title bar with a close button, then a logo with
 * account and ID texts beside it and two icons to their right. The constructor derives sizes from
 * the display width and dimension resources, creates the children and calls initViews to add and
 * style them. onMeasure reports the display width by dp(250), and onLayout positions each child
 * relative to the title or the logo. The getters expose the children through the UserCenterViews
 * interface.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class UserCenterView extends BaseFormView implements UserCenterViews {

    /**
     * The full display width, read once at construction.
     */
    public final int width;
    public final int height;
    public final int logoSize;
    public final int centerIconSize;
    public final TextView accountText;

    public final TextView userCenterText;
    public final ImageButton closeButton;
    public final ImageView logoIcon;

    /**
     * Vertical band below the title; the logo's center is placed gap / 2 below the title's bottom.
     */
    public final int gap;
    public final TextView idText;
    public final ImageView rebateIcon;
    public final ImageView customerIcon;
    /**
     * Width given to the account and ID texts: two thirds of (half the width less dp(30)), minus
     * the logo size. With width 2000, dp(30) of 90 and logoSize 150, this is 910 * 2 / 3 = 606 in
     * integer math, minus 150 = 456.
     */
    public final int buttonWidth;
    /**
     * Horizontal space before each of the two icons: the remaining third of that half, less two
     * icon widths, split three ways. With the same numbers and centerIconSize 60, this is (303 -
     * 120) / 3 = 61.
     */
    public final int spacing;

    public UserCenterView(Context context) {
        super(context);
        width = getResources().getDisplayMetrics().widthPixels;
        height = dp(250);

        logoSize = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_logo_size");

        centerIconSize = (int) ResourceUtil2.getDimension2(getContext(), "bok_dimen_other_center_size");
        gap = dp(90);
        buttonWidth = ((width / 2 - dp(30)) * 2 / 3 - logoSize);
        spacing = ((width / 2 - dp(30)) / 3 - centerIconSize * 2) / 3;
        dp(150);
        userCenterText = new TextView(getContext());
        closeButton = new ImageButton(getContext());
        logoIcon = new ImageView(getContext());
        dp(30);
        accountText = new TextView(getContext());
        idText = new TextView(getContext());
        rebateIcon = new ImageView(getContext());
        customerIcon = new ImageView(getContext());
        // Called last because initViews reads the sizes computed above.
        initViews();
    }

    public final void initViews() {
        // 用户中心标题
        userCenterText.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_user_center_text"));
        userCenterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        userCenterText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The title spans the full width at the inherited titleHeight.
        MarginParams headerParams = new MarginParams(width, titleHeight);
        userCenterText.setLayoutParams(headerParams);
        userCenterText.setGravity(Gravity.CENTER);
        userCenterText.setTextColor(Color.WHITE);
        userCenterText.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base")));
        addView(userCenterText);

        addIconButton(closeButton, "bok_xml_selector_close_white");

        // Adds the account and ID texts and both icons before the logo, so the logo is the last
        // child added.
        initTextViews();

        addSizedIcon(logoIcon, logoSize, "bok_png_logo");

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * The account text ends dp(2) above the logo's vertical center and the ID text starts dp(2)
     * below it. The rebate icon goes spacing right of the ID text, centered on the logo, and the
     * customer icon follows at the same top. The logo must therefore be laid out before the texts,
     * and the ID text before the icons.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // 排列标题
        layoutAt(userCenterText, width / 2 - userCenterText.getMeasuredWidth() / 2, 0);
        // 排列关闭按钮
        layoutAligned(closeButton, dp(15),
                userCenterText.getMeasuredHeight() / 2 - closeButton.getMeasuredHeight() / 2,
                true);

        // 排列Logo图标
        layoutAt(logoIcon, dp(15),
                userCenterText.getBottom() + gap / 2 - logoIcon.getMeasuredHeight() / 2);

        // 排列账号文本
        layoutAt(accountText, logoIcon.getRight() + dp(5),
                logoIcon.getBottom() - logoIcon.getMeasuredHeight() / 2 - dp(2) - accountText.getMeasuredHeight());

        // 排列编号文本
        layoutAt(idText, accountText.getLeft(),
                logoIcon.getBottom() - logoIcon.getMeasuredHeight() / 2 + dp(2));

        // 排列返利图标
        layoutAt(rebateIcon, idText.getRight() + spacing,
                logoIcon.getBottom() - logoIcon.getMeasuredHeight() / 2 - rebateIcon.getMeasuredHeight() / 2);

        // 排列客服图标
        layoutAt(customerIcon, rebateIcon.getRight() + spacing,
                rebateIcon.getTop());
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(userCenterText);
        measureChild(closeButton);
        measureChild(logoIcon);
        measureChild(accountText);
        measureChild(idText);
        measureChild(rebateIcon);
        measureChild(customerIcon);

        setMeasuredDimension(width, height);
    }

    @Override
    public void setupViews() {
    }

    public final void initTextViews() {
        // Both texts get buttonWidth as their width and white text color.
        addAccountInfo(accountText, buttonWidth, "账号", Color.WHITE);
        addAccountInfo(idText, buttonWidth, "编号", Color.WHITE);
        addSizedIcon(rebateIcon, centerIconSize, "bok_png_rebate_center_black");
        addSizedIcon(customerIcon, centerIconSize, "bok_png_customer_center_black");
    }

    @Override
    public TextView getAccountText() {
        return accountText;
    }

    @Override
    public TextView getUserCenterText() {
        return userCenterText;
    }

    @Override
    public ImageButton getCloseButton() {
        return closeButton;
    }

    @Override
    public ImageView getRebateIcon() {
        return rebateIcon;
    }

    @Override
    public TextView getIdText() {
        return idText;
    }

    @Override
    public ImageView getCustomerIcon() {
        return customerIcon;
    }
}
