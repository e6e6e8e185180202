/*
 * Abstract ViewGroup base for form screens that builds its children in code. Each constructor
 * swaps a null context for BOkApplication.context, then calls setupViews, where a subclass creates
 * views through the add* and get* helpers. Those helpers give each child MarginParams sizes,
 * backgrounds looked up by resource name, and text styling, then add it to this layout. A subclass
 * measures children with measureChild and places them with layoutAt or layoutAligned, since
 * onLayout here does nothing; limitInput separately constrains what an EditText accepts.
 */
package com.obmetro.package_.sms;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.package_.activate.ResourceUtil2;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.widgets.MarginParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFormLayout extends ViewGroup {
    /**
     * Shadow depth in pixels; setElevation(View) applies it only on Lollipop and later.
     */
    public final int elevation = dp(2);
    /**
     * BOkColor
     */
    public final int colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(),"bok_color_base"));
    public final int colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(),"bok_color_grey"));
    public final int colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(),"bok_color_dark_grey"));

    /**
     * Sizes are in pixels, converted from dp once when the instance is created.
     */
    public final int inputHeight = dp(35);
    public final int buttonHeight = dp(30);
    public final int smallButtonHeight = dp(25);
    public final int padding = dp(3);
    public final int iconSize = dp(30);
    public final int titleHeight = dp(45);
    public final int textPadding = dp(2);

    public BaseFormLayout(Context context, AttributeSet attrs) {
        // The null check happens before super, because the field initializers call getContext()
        // and resolve resources right after super returns.
        super(context == null ? BOkApplication.context : context, attrs);
        setupViews();
    }

    public BaseFormLayout(Context context) {
        super(context == null ? BOkApplication.context : context);
        setupViews();
    }

    public BaseFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context == null ? BOkApplication.context : context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Called from the constructor after this class's fields are set but before any subclass field
     * initializers or constructor body run, so subclass fields read here still hold default
     * values.
     */
    public abstract void setupViews();

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public int getExtraSpace() {
        return 0;
    }

    /**
     * The primary button uses a fixed 30dp height with a caller-given width in pixels;
     * addSecondaryButton differs only in its 25dp height and 13sp text.
     */
    public void addButton(Button view, int width, String text) {
        view.setLayoutParams(new MarginParams(width, buttonHeight));
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        setElevation(view);
        addView(view);
    }

    public void addSecondaryButton(Button view, int width, String text) {
        view.setLayoutParams(new MarginParams(width, smallButtonHeight));
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setElevation(view);
        addView(view);
    }

    /**
     * This overloads View.setElevation(float) by taking a child; on pre-Lollipop devices the child
     * gets no shadow.
     */
    public void setElevation(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }

    public void addIconButton(ImageButton view, String iconName) {
        view.setLayoutParams(new MarginParams(iconSize, iconSize));
        // The icon is set as the background, so it stretches to fill the square iconSize frame.
        view.setBackground(loadDrawable(iconName));
        addView(view);
    }

    /**
     * Text is centred with padding on every side; addPaddedInput below instead pads only the left
     * and centres vertically, so text starts at the left edge.
     */
    public void addInput(EditText view, int width, String hint) {
        view.setLayoutParams(new MarginParams(width, inputHeight));
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        view.setTextColor(colorDarkGrey);
        view.setHint(hint);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setHintTextColor(colorGrey);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(view);
    }

    public void addPaddedInput(EditText view, int width, String hint) {
        view.setLayoutParams(new MarginParams(width, inputHeight));
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        view.setTextColor(colorDarkGrey);
        view.setHint(hint);
        view.setHintTextColor(colorGrey);
        view.setPadding(padding, 0, 0, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(view);
    }

    /**
     * Uses the same background and height as the inputs, so static text lines up with input
     * fields.
     */
    public void addBoxedText(TextView view, int width, String text) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(colorDarkGrey);
        view.setPadding(textPadding, textPadding, textPadding, textPadding);
        view.setLayoutParams(new MarginParams(width, inputHeight));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(),"bok_xml_bg_input"));
        addView(view);
    }

    /**
     * Width is fixed by the caller and height wraps the text, so long account details grow
     * downward.
     */
    public void addAccountInfo(TextView view, int width, String text, int textColor) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setTextColor(textColor);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new MarginParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_account_info_bg"));
        addView(view);
    }

    public void addTitle(TextView view, String string) {
        view.setText(string);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view.setTextColor(colorBase);
        // Width wraps the text while height is fixed at titleHeight, with the text centred in that
        // band.
        view.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight));
        view.setGravity(Gravity.CENTER);
        addView(view);
    }

    public void addIcon(ImageView view, String iconName) {
        view.setLayoutParams(new MarginParams(iconSize, iconSize));
        view.setImageDrawable(loadDrawable(iconName));
        addView(view);
    }

    /**
     * size is taken as pixels, not dp, so a caller with a dp value converts it through dp() first.
     */
    public void addSizedIcon(ImageView view, int size, String iconName) {
        view.setLayoutParams(new MarginParams(size, size));
        view.setImageDrawable(loadDrawable(iconName));
        addView(view);
    }

    public void addLabel(TextView view, String text) {
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(colorDarkGrey);
        view.setPadding(textPadding, textPadding, textPadding, textPadding);
        view.setLayoutParams(new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        addView(view);
    }

    public void layoutAt(View view, int left, int top) {
        // Uses the measured size, so the child must be measured first; an unmeasured child is laid
        // out as 0 by 0.
        view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    /**
     * With alignedRight, right is the gap from this view's right edge: measured width 300, child
     * 100, right 10 gives left 190, spanning 190 to 290. Otherwise the same value is used as the
     * left offset.
     */
    public void layoutAligned(View view, int right, int top, boolean alignedRight) {
        if (alignedRight) {
            int left = getMeasuredWidth() - view.getMeasuredWidth() - right;
            layoutAt(view, left, top);
        } else {
            layoutAt(view, right, top);
        }
    }
    //------------ helpers

    public final int dp(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. at density 2.75 dp(2) is
        // 5.5 + 0.5 = 6. System display metrics are used rather than this view's context.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final Drawable loadDrawable(String iconName) {
        return getResources().getDrawable(ResourceUtil2.getDrawableResId(getContext(), iconName));
    }

    public final void measureChild(View child) {
        // WRAP_CONTENT children are bounded by this view's current measured size, so this layout
        // must set its own measured dimension before measuring such children, or they are capped
        // at 0.
        child.measure(widthSpec(child, this), heightSpec(child, this));
    }

    // Any size other than WRAP_CONTENT is used as an exact spec
    public final int widthSpec(View child, ViewGroup parent) {
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec;
        // A zero width is rejected with an exception instead of measuring the child as empty.
        switch (params.width) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                widthSpec = atMostSpec(parent.getMeasuredWidth());
                break;
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                widthSpec = exactSpec(params.width);
        }

        return widthSpec;
    }

    public final int heightSpec(View child, ViewGroup parent) {
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        int heightSpec;

        switch (params.height) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                heightSpec = atMostSpec(parent.getMeasuredHeight());
                break;
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                heightSpec = exactSpec(params.height);
        }

        return heightSpec;
    }

    public final int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    public final int atMostSpec(int maxSize) {
        return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
    }

    /**
     * A null editText is ignored and no watcher is added.
     */
    public void limitInput(final EditText editText) {
        if (null == editText) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = editText.getText().toString();
                // Over 20 characters the text is cut to the first 20 and a toast is shown. setText
                // fires onTextChanged again, and that pass goes through the else branch, which
                // strips disallowed characters.
                if (content.length() > 20) {
                    String limitContents = content.substring(0, 20);
                    editText.setText(limitContents);
                    editText.setSelection(editText.getText().length());
                    ToastUtils.showToast(getContext(), "字符个数不能超过20个");
                } else {
                    Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                    Matcher m = p.matcher(content);
                    // Removes everything except ASCII letters and digits, so "ab c-1" becomes
                    // "abc1".
                    content = m.replaceAll("").trim();
                    // Only rewriting when the cleaned text differs stops setText from
                    // re-triggering this watcher endlessly.
                    if (!content.equals(editText.getText().toString())) {
                        editText.setText(content);
                        editText.setSelection(content.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each call creates a new CheckBox and adds it to this layout, so calling it twice adds two
     * children.
     */
    public final CheckBox getCheckbox(){
        CheckBox checkBox = new CheckBox(getContext());
        MarginParams params = new MarginParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        addView(checkBox);
        return checkBox;
    }

    public final TextView  getReadAndAgreeTextView(){
        TextView textView = new TextView(getContext());
        MarginParams params = new MarginParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        // The text comes from a named string resource, unlike getPrivacyPolicyTextView, which sets
        // a literal string.
        textView.setText(ResourceUtil2.getStringValue(getContext(),"bok_string_protocol_agree_text"));
        textView.setPadding(0,textPadding,0,textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorDarkGrey);
        addView(textView);
        return textView;
    }

    public final TextView getProtocolTextView() {
        TextView textView = new TextView(getContext());
        MarginParams params = new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Drawn in the base colour, unlike the dark grey agree text, so the protocol name stands
        // out beside it.
        textView.setTextColor(colorBase);
        addView(textView);
        return textView;
    }

    public final TextView getPrivacyPolicyTextView() {
        TextView textView = new TextView(getContext());
        MarginParams params = new MarginParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText("《隐私政策》");
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorBase);
        addView(textView);
        return textView;
    }



}
