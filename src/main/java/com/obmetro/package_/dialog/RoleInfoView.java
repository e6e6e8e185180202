/*
 * Shows a player's role, server and level as three label-and-value rows, plus share and rule
 * buttons, a divider and a rebate binding status line with its own button. The width defaults to
 * the screen width minus 20 dp or takes a caller-given value, and the button width is derived from
 * it. The height is always 120 dp. The constructor sets the sizes, then setupViews styles and adds
 * the children. onLayout positions each child from neighbours placed earlier, so the order of its
 * calls matters.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.widgets.MarginParams;

public class RoleInfoView extends BaseViewGroup {
    public int viewWidth = getResources().getDisplayMetrics().widthPixels - dpToPx(20);
    public final int viewHeight = dpToPx(120);
    /**
     * One fifth of the width less 6 dp, used as the width of all three buttons. With viewWidth
     * 1000 and dp(6) = 12, it is 188.
     */
    public int labelWidth = viewWidth / 5 - dpToPx(3 * 2);

    public final TextView roleLabel = new TextView(getContext());
    public final TextView roleName = new TextView(getContext());
    public final TextView serverLabel = new TextView(getContext());
    public final TextView serverName = new TextView(getContext());
    public final TextView levelLabel = new TextView(getContext());
    public final TextView levelValue = new TextView(getContext());
    public final Button shareButton = new Button(getContext());
    public final Button ruleButton = new Button(getContext());

    public final View divider = new View(getContext());
    public final TextView bindStatusText = new TextView(getContext());
    public final Button rebateBindButton = new Button(getContext());

    /**
     * The initializers above already ran with the screen width, so both width and labelWidth are
     * recomputed here before setupViews builds the buttons.
     */
    public RoleInfoView(Context context, int width) {
        super(context);
        this.viewWidth = width;
        this.labelWidth = viewWidth / 5 - dpToPx(3 * 2);
        setupViews();
    }

    /**
     * Keeps the screen-based defaults, and ContentView creates its header through this form.
     */
    public RoleInfoView(Context context) {
        super(context);
        setupViews();
    }

    @Override
    public void init() {
        setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_dialog_bg"));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 角色信息
        layoutAt(roleLabel, dpToPx(2), dpToPx(5));
        // Each value sits to the right of its label, with its centre aligned to the label's
        // centre: top = label bottom - half label height - half value height.
        layoutAt(roleName, roleLabel.getRight(), 
                roleLabel.getBottom() - roleLabel.getMeasuredHeight() / 2 - roleName.getMeasuredHeight() / 2);
        // The rows share roleLabel's left edge and are 2 dp apart, so each row must be laid out
        // after the one above.
        layoutAt(serverLabel, roleLabel.getLeft(), roleLabel.getBottom() + dpToPx(2));
        layoutAt(serverName, serverLabel.getRight(), 
                serverLabel.getBottom() - serverLabel.getMeasuredHeight() / 2 - serverName.getMeasuredHeight() / 2);
        layoutAt(levelLabel, serverLabel.getLeft(), serverLabel.getBottom() + dpToPx(2));
        layoutAt(levelValue, levelLabel.getRight(), 
                levelLabel.getBottom() - levelLabel.getMeasuredHeight() / 2 - levelValue.getMeasuredHeight() / 2);

        // 按钮
        layoutAligned(shareButton, padding, 
                serverName.getBottom() - serverName.getMeasuredHeight() / 2 - dpToPx(2) - shareButton.getMeasuredHeight(), true);
        layoutAligned(ruleButton, padding, 
                serverName.getBottom() - serverName.getMeasuredHeight() / 2 + dpToPx(6), true);

        // 分割线
        layoutAt(divider, viewWidth / 2 - divider.getMeasuredWidth() / 2, levelValue.getBottom() + dpToPx(10));

        // 红包绑定状态
        layoutAt(bindStatusText, roleLabel.getLeft(), divider.getBottom() + dpToPx(8));
        // The bind button is centred vertically on the status text line.
        layoutAligned(rebateBindButton, padding, 
                bindStatusText.getBottom() - bindStatusText.getMeasuredHeight() / 2 - rebateBindButton.getMeasuredHeight() / 2, true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 测量所有子视图
        measureChild(roleLabel);
        measureChild(roleName);
        measureChild(serverLabel);
        measureChild(serverName);
        measureChild(levelLabel);
        measureChild(levelValue);
        measureChild(shareButton);
        measureChild(ruleButton);
        measureChild(divider);
        measureChild(bindStatusText);
        measureChild(rebateBindButton);
        // The size is fixed regardless of the measure specs.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public final void setupViews() {
        // 设置标签
        setupLabel(roleLabel, "角色：");
        roleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        roleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        roleLabel.setTextColor(Color.BLACK);
        
        // The value texts start as placeholders at 12 sp, set against the 13 sp bold black labels.
        setupLabel(roleName, "角色名");
        roleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        
        setupLabel(serverLabel, "区服：");
        serverLabel.setTypeface(Typeface.DEFAULT_BOLD);
        serverLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        serverLabel.setTextColor(Color.BLACK);
        
        setupLabel(serverName, "三国争霸");
        serverName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        
        setupLabel(levelLabel, "等级：");
        levelLabel.setTypeface(Typeface.DEFAULT_BOLD);
        levelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        levelLabel.setTextColor(Color.BLACK);
        
        setupLabel(levelValue, "100");
        levelValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        
        // 设置按钮
        setupSmallButton(shareButton, labelWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_share"));
        
        setupSmallButton(ruleButton, labelWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_rule"));

        // 设置分割线
        divider.setLayoutParams(new MarginParams(viewWidth - dpToPx(10), dpToPx(1)));
        divider.setBackgroundColor(Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey")));
        addView(divider);
        
        // 设置红包绑定状态文本
        setupLabel(bindStatusText, "");
        bindStatusText.setTypeface(Typeface.DEFAULT_BOLD);
        bindStatusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        bindStatusText.setTextColor(baseColor);
        
        // 设置红包绑定按钮
        setupSmallButton(rebateBindButton, labelWidth, 
                ResourceUtil2.getStringValue(getContext(), "bok_string_rebate_bind_go"));
    }
}
