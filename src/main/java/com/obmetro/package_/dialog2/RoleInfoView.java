/*
 * Draws a fixed-height card with role, zone and level shown as bold label and value pairs, and
 * share and rule buttons beside them. Below come a divider, then a rebate line with a bind button.
 * Both constructors compute width, height and column width, create every child, then call
 * initViews, which adds the children with their text, size and color. onMeasure measures each
 * child and reports the fixed size. onLayout then places each child relative to one laid out
 * before it, so its statement order matters.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.widgets.BaseFormView;
import com.obmetro.package_.widgets.MarginParams;

public class RoleInfoView extends BaseFormView {
    /**
     * Fixed at dp(120) whatever the content; onMeasure reports it directly.
     */
    public final int height;
    /**
     * One fifth of the width minus dp(6), used as the width of all three buttons. With a width of
     * 1000 and dp(6) of 18, it is 200 - 18 = 182.
     */
    public int columnWidth;
    public int width;
    public final TextView roleLabel;
    public final TextView roleNameText;
    public final Button shareButton;
    public final Button ruleButton;
    public final TextView zoneLabel;
    public final TextView gameNameText;
    public final TextView levelLabel;
    public final TextView levelValue;
    public final View divider;
    public final TextView rebateText;
    public final Button rebateBindButton;

    public RoleInfoView(Context context) {
        super(context);
        // The default width is the display width minus dp(20), leaving dp(10) per side.
        width = getResources().getDisplayMetrics().widthPixels - dp(2 * 10);
        height = dp(120);
        columnWidth = width / 5 - dp(6);
        roleLabel = new TextView(getContext());
        roleNameText = new TextView(getContext());
        zoneLabel = new TextView(getContext());
        gameNameText = new TextView(getContext());
        levelLabel = new TextView(getContext());
        levelValue = new TextView(getContext());
        shareButton = new Button(getContext());
        ruleButton = new Button(getContext());
        divider = new View(getContext());
        rebateText = new TextView(getContext());
        rebateBindButton = new Button(getContext());
        // Runs last because initViews reads width and columnWidth and adds the children created
        // just above.
        initViews();
    }

    /**
     * Same as the other constructor but takes its width from the caller. Height and column width
     * still derive from it, so a width of 0 gives a column width of -dp(6).
     */
    public RoleInfoView(Context context, int width) {
        super(context);
        this.width = width;
        height = dp(120);
        columnWidth = width / 5 - dp(6);
        
        roleLabel = new TextView(getContext());
        roleNameText = new TextView(getContext());
        zoneLabel = new TextView(getContext());
        gameNameText = new TextView(getContext());
        levelLabel = new TextView(getContext());
        levelValue = new TextView(getContext());
        shareButton = new Button(getContext());
        ruleButton = new Button(getContext());
        divider = new View(getContext());
        rebateText = new TextView(getContext());
        rebateBindButton = new Button(getContext());
        initViews();
    }

    public final void initViews() {
        addLabel(roleLabel, "角色：");
        roleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        roleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        roleLabel.setTextColor(Color.BLACK);

        addLabel(roleNameText, "角色名");
        roleNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addLabel(zoneLabel, "区服：");
        zoneLabel.setTypeface(Typeface.DEFAULT_BOLD);
        zoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        zoneLabel.setTextColor(Color.BLACK);

        addLabel(gameNameText, "三国争霸");
        gameNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addLabel(levelLabel, "等级：");
        levelLabel.setTypeface(Typeface.DEFAULT_BOLD);
        levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        levelLabel.setTextColor(Color.BLACK);

        addLabel(levelValue, "100");
        levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        addButton(shareButton, columnWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_share"));
        addButton(ruleButton, columnWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_rule"));

        // The divider is dp(10) narrower than the card and dp(1) tall; onLayout centers it
        // horizontally within width.
        MarginParams layoutParams = new MarginParams(
                width - dp(10),
                dp(1)
        );
        divider.setLayoutParams(layoutParams);
        divider.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey")));
        addView(divider);

        // Starts with empty text and, unlike the other bold labels, uses the inherited colorBase
        // instead of black.
        addLabel(rebateText, "");
        rebateText.setTypeface(Typeface.DEFAULT_BOLD);
        rebateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        rebateText.setTextColor(colorBase);

        addButton(rebateBindButton, columnWidth, ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_bind_go"));

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 排列角色信息
        layoutAt(roleLabel, dp(2), dp(5));
        // The value's left edge is the label's right edge. Its top is the label's vertical center
        // minus half the value's height, so it centers on the label line. With a label bottom of
        // 60, label height 40 and value height 30, the top is 60 - 20 - 15 = 25.
        layoutAt(roleNameText,
                roleLabel.getRight(),
                roleLabel.getBottom() - roleLabel.getMeasuredHeight() / 2 - roleNameText.getMeasuredHeight() / 2);
        // Each later row starts at the row above's left and dp(2) below its bottom, so the rows
        // must be laid out in this order.
        layoutAt(zoneLabel,
                roleLabel.getLeft(),
                roleLabel.getBottom() + dp(2));
        layoutAt(gameNameText,
                zoneLabel.getRight(),
                zoneLabel.getBottom() - zoneLabel.getMeasuredHeight() / 2 - gameNameText.getMeasuredHeight() / 2);
        layoutAt(levelLabel,
                zoneLabel.getLeft(),
                zoneLabel.getBottom() + dp(2));
        layoutAt(levelValue,
                levelLabel.getRight(),
                levelLabel.getBottom() - levelLabel.getMeasuredHeight() / 2 - levelValue.getMeasuredHeight() / 2);

        // 排列按钮
        layoutAligned(shareButton, padding,
                gameNameText.getBottom() - gameNameText.getMeasuredHeight() / 2 - dp(2) - shareButton.getMeasuredHeight(), true);
        // The share button ends dp(2) above the zone row's vertical center, and the rule button
        // starts dp(6) below it, so the pair straddles that row.
        layoutAligned(ruleButton, padding,
                gameNameText.getBottom() - gameNameText.getMeasuredHeight() / 2 + dp(6), true);

        // 排列分隔线
        layoutAt(divider,
                width / 2 - divider.getMeasuredWidth() / 2,
                levelValue.getBottom() + dp(10));

        // 排列返利绑定
        layoutAt(rebateText, roleLabel.getLeft(), divider.getBottom() + dp(8));
        // The bind button is centered vertically on the rebate text's middle, which in turn sits
        // dp(8) below the divider.
        layoutAligned(rebateBindButton, padding,
                rebateText.getBottom() - rebateText.getMeasuredHeight() / 2 - rebateBindButton.getMeasuredHeight() / 2, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChild(roleLabel);
        measureChild(roleNameText);
        measureChild(zoneLabel);
        measureChild(gameNameText);
        measureChild(levelLabel);
        measureChild(levelValue);

        measureChild(shareButton);
        measureChild(ruleButton);

        measureChild(divider);
        measureChild(rebateText);
        measureChild(rebateBindButton);


        // Reports width and the fixed height whatever specs the parent passes, replacing the size
        // set by super.onMeasure.
        setMeasuredDimension(width, height);
    }

    @Override
    public void setupViews() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
    }
}
