/*
 * Abstract ViewGroup that builds form screens in code: each constructor resolves three theme
 * colors from named color resources and then calls setupViews, where an implementation creates its
 * children through the add and get helpers, which set fixed layout params and styling and then
 * attach the view. Sizes are dp constants turned into pixels once per instance. During measuring,
 * measureChild turns each child's layout params into measure specs bounded by this layout's own
 * measured size. layoutAt or layoutAligned then place children at their measured size, since
 * onLayout here positions nothing. limitInput adds a watcher that keeps an EditText to at most 20
 * letters and digits.
 */
package com.obmetro.package_.connect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFormLayout extends ViewGroup {
    /**
     * All size fields are pixel values computed once per instance; dp reads the system display
     * metrics rather than this view's context, so it can already run in field initializers before
     * the constructor body.
     */
    public final int elevation = dp(2);

    /**
     * Set by every constructor from color strings looked up by name; Color.parseColor throws
     * IllegalArgumentException when a string is not a valid color, so a bad resource makes
     * construction fail.
     */
    public final int colorBase;
    public final int colorGrey;
    public final int colorDarkGrey;
    public final int inputHeight = dp(35);
    public final int buttonHeight = dp(30);
    public final int smallButtonHeight = dp(25);
    public final int padding = dp(3);
    public final int iconSize = dp(30);
    public final int labelHeight = dp(45);
    public final int verticalPadding = dp(2);

    public int getExtraSpace() {
        return 0;
    }
    /**
     * Called as the last step of each constructor, after the three colors are set, so
     * implementations can already use colorBase, colorGrey and colorDarkGrey while adding
     * children.
     */
    public abstract void setupViews();

    public BaseFormLayout(Context context) {
        // A null context falls back to the application context, so the layout can still be built
        // when the caller passes none.
        super(context == null ? BOkApplication.context : context);
        colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));
        colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
        colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));
        setupViews();
    }

    public BaseFormLayout(Context context, AttributeSet attrs) {
        super(context == null ? BOkApplication.context : context, attrs);
        colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));
        colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
        colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));
        setupViews();
    }

    public BaseFormLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context == null ? BOkApplication.context : context, attrs, defStyle);
        colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));
        colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
        colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));
        setupViews();
    }

    /**
     * Positions nothing, so children get bounds only if an override calls layoutAt or
     * layoutAligned for them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Returning false lets children show their pressed state at once instead of after the delay
     * used inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Rounds to nearest by adding 0.5 before the cast: at density 1.5, dp(3) is 4.5 plus 0.5,
     * giving 5, where a plain cast would give 4.
     */
    public final int dp(int value) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)+0.5f);
    }

    /**
     * A WRAP_CONTENT width becomes an AT_MOST spec capped at the parent's measured width, so the
     * parent must already have its own measured size; any other nonzero value is used as an exact
     * pixel width, and zero throws.
     */
    public final int widthSpec(View child, ViewGroup parent) {
        int w = child.getLayoutParams().width;
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) return atMostSpec(parent.getMeasuredWidth());
        if (w == 0) throw new IllegalArgumentException("width must be not zero");
        return exactSpec(w);
    }

    /**
     * Same rule as widthSpec applied to height: WRAP_CONTENT is capped at the parent's measured
     * height, zero throws, other values are exact.
     */
    public final int heightSpec(View child, ViewGroup parent) {
        int h = child.getLayoutParams().height;
        if (h == ViewGroup.LayoutParams.WRAP_CONTENT) return atMostSpec(parent.getMeasuredHeight());
        if (h == 0) throw new IllegalArgumentException("height must be not zero");
        return exactSpec(h);
    }

    public final int atMostSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
    }

    public final int exactSpec(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    /**
     * Measures against this layout's current measured size, so call it after setMeasuredDimension
     * in onMeasure; before any measure pass that size is zero and WRAP_CONTENT children are
     * limited to zero.
     */
    public final void measureChild(View child) {
        child.measure(widthSpec(child, this), heightSpec(child, this));
    }

    /**
     * Looks up the drawable id by name through ResourceUtil2, then loads it from this view's
     * resources.
     */
    public final Drawable loadDrawable(String iconResName) {
        return getResources().getDrawable(ResourceUtil2.getDrawableResId(
                getContext(),iconResName));
    }

    /**
     * Uses the child's measured size, so the child must already be measured, for example through
     * measureChild.
     */
    public void layoutAt(View child, int x, int y) {
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    /**
     * With toRight the child's right edge sits horizontalMargin from this layout's right edge:
     * width 300, child 60, margin 10 gives x = 230; otherwise x is just the margin.
     */
    public void layoutAligned(View child, int horizontalMargin, int y, boolean toRight) {
        int layoutWidth = getMeasuredWidth();
        if (toRight) {
            layoutAt(child, layoutWidth - child.getMeasuredWidth() - horizontalMargin, y);
        } else {
            layoutAt(child, horizontalMargin, y);
        }
    }

    /**
     * Applies the shared 2dp elevation only on Lollipop and later, where View.setElevation exists;
     * on older versions nothing happens.
     */
    public void setElevation(View button) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setElevation(elevation);
        }
    }

    /**
     * Same styling as addButton but 25dp tall with a fixed 13sp text size; width is in pixels and
     * must not be zero, since measureChild rejects zero.
     */
    public void addSecondaryButton(Button button, int width, String label) {
        LayoutParams bLP = new LayoutParams(width, smallButtonHeight);
        button.setLayoutParams(bLP);
        button.setBackgroundResource(ResourceUtil2.getDrawableResId(
                getContext(), "bok_xml_ensure_bg"));
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setElevation(button);
        addView(button);
    }

    /**
     * Gives the button a fixed 30dp height, the shared background drawable, white centered text
     * and elevation before adding it; the text size stays at the button's default.
     */
    public void addButton(Button button, int width, String label) {
        LayoutParams bLP = new LayoutParams(width, buttonHeight);
        button.setLayoutParams(bLP);
        button.setBackgroundResource(ResourceUtil2.getDrawableResId(
                getContext(), "bok_xml_ensure_bg"));
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        setElevation(button);
        addView(button);
    }

    /**
     * The icon is set as the background, so it is stretched to fill the 30dp square rather than
     * drawn as image content.
     */
    public void addIconButton(ImageButton button, String iconResName) {
        LayoutParams iconLP = new LayoutParams(iconSize, iconSize);
        button.setLayoutParams(iconLP);
        Drawable cross = loadDrawable(iconResName);
        button.setBackground(cross);
        addView(button);
    }

    /**
     * The title's width wraps its text, capped by this layout's width when measured, while its
     * height is fixed at 45dp with the text centered in it.
     */
    public void addTitle(TextView title, String text) {
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextColor(colorBase);
        title.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, labelHeight));
        title.setGravity(Gravity.CENTER);
        addView(title);
    }

    /**
     * Unlike addIconButton, the drawable is set as image content on a fixed 30dp square;
     * addSizedIcon below does the same with a caller-given size.
     */
    public void addIcon(ImageView icon, String iconResName) {
        LayoutParams iconLP = new LayoutParams(iconSize, iconSize);
        icon.setLayoutParams(iconLP);
        Drawable drawable = loadDrawable(iconResName);
        icon.setImageDrawable(drawable);
        addView(icon);
    }

    public void addSizedIcon(ImageView icon, int size, String iconResName) {
        LayoutParams iconLP = new LayoutParams(size, size);
        icon.setLayoutParams(iconLP);
        Drawable drawable = loadDrawable(iconResName);
        icon.setImageDrawable(drawable);
        addView(icon);
    }


    /**
     * Text and hint are centered with equal padding on all sides in a 35dp tall field.
     */
    public void addInput(EditText input, int inputWidth, String hint) {
        LayoutParams inputLP = new LayoutParams(inputWidth, inputHeight);
        input.setLayoutParams(inputLP);

        input.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        input.setTextColor(colorDarkGrey);
        input.setHint(hint);
        input.setPadding(padding, padding, padding, padding);
        input.setGravity(Gravity.CENTER);
        input.setHintTextColor(colorGrey);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(input);
    }

    /**
     * Variant of addInput whose text starts at the left after one padding step and is centered
     * only vertically.
     */
    public void addPaddedInput(EditText input, int inputWidth, String hint) {
        LayoutParams inputLP = new LayoutParams(inputWidth, inputHeight);
        input.setLayoutParams(inputLP);

        input.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        input.setTextColor(colorDarkGrey);
        input.setHint(hint);
        input.setHintTextColor(colorGrey);
        input.setPadding(padding, 0, 0 ,0);
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(input);
    }


    /**
     * Wraps its content in both directions, so measureChild caps it at this layout's measured
     * size.
     */
    public void addLabel(TextView label, String text) {
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(colorDarkGrey);
        label.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label.setGravity(Gravity.CENTER);
        addView(label);
    }

    /**
     * Width is fixed to the given pixels while height wraps the text; the caller chooses the text
     * color.
     */
    public void addAccountInfo(TextView info, int width, String label, int textColor) {
        info.setText(label);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        info.setTextColor(textColor);
        info.setPadding(padding, padding, padding, padding);
        info.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        info.setGravity(Gravity.CENTER_VERTICAL);
        info.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_account_info_bg"));
        addView(info);
    }

    /**
     * Text shown in an input-styled box: same background and 35dp height as addInput, with
     * centered text.
     */
    public void addBoxedText(TextView text, int width, String label) {
        text.setText(label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(colorDarkGrey);
        text.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        text.setLayoutParams(new LayoutParams(width, inputHeight));
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        addView(text);
    }

    /** 返回checkbox */
    public final CheckBox getCheckbox() {
        // Each call creates and adds a new checkbox, so two calls add two; the caller keeps the
        // returned view to read its state and place it.
        CheckBox checkbox = new CheckBox(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkbox.setLayoutParams(layoutParams);
        addView(checkbox);
        return checkbox;
    }

    /** 返回已阅读并同意的TextView */
    public final TextView getReadAndAgreeTextView() {
        // Text comes from a named string resource and uses the dark grey of plain text, unlike the
        // two link-style views below, which use colorBase.
        TextView readAndAgreeTextView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        readAndAgreeTextView.setLayoutParams(layoutParams);
        readAndAgreeTextView.setText(ResourceUtil2.getStringValue(getContext(),"bok_string_protocol_agree_text"));
        readAndAgreeTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        readAndAgreeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        readAndAgreeTextView.setTextColor(colorDarkGrey);
        addView(readAndAgreeTextView);
        return readAndAgreeTextView;
    }

    /**
     * Built like getProtocolTextView but with fixed text instead of a string resource; it is
     * returned as its own child so the caller can give it separate click handling and position.
     */
    public final TextView getPrivacyPolicyTextView() {
    TextView mPrivacyPolicyTextView = new TextView(getContext());
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mPrivacyPolicyTextView.setLayoutParams(layoutParams);
    mPrivacyPolicyTextView.setText("《隐私政策》");
    mPrivacyPolicyTextView.setPadding(0, verticalPadding, 0, verticalPadding);
    mPrivacyPolicyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    mPrivacyPolicyTextView.setTextColor(colorBase);
    addView(mPrivacyPolicyTextView);
    return mPrivacyPolicyTextView;
}

    /** 返回用户注册协议TextView */
    public final TextView getProtocolTextView() {
        TextView protocolTextView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        protocolTextView.setLayoutParams(layoutParams);
        protocolTextView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
        protocolTextView.setPadding(0, verticalPadding, 0, verticalPadding);
        protocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        protocolTextView.setTextColor(colorBase);
        addView(protocolTextView);
        return protocolTextView;
    }

    /**
     * Limits the input to 20 characters and strips everything but letters and digits
     * */
    public void limitInput(EditText editText) {
        // A null field is ignored and no watcher is added.
        if(editText == null){
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text from the field rather than the changed range, so
                // every edit rechecks the full content.
                final  String  text = editText.getText().toString() ;
                final int LIMIT = 20;
                // setText below triggers this method again: pasting 25 characters first cuts to
                // the first 20 and shows the toast, then the second call reaches the else branch
                // and strips anything that is not a letter or digit.
                if (text.length() > LIMIT) {
                    final int SELECTION = LIMIT;
                    String preStr = text.substring(0, SELECTION);
                    editText.setText(preStr);
                    // Puts the cursor at the end of the shortened text so typing continues from
                    // there.
                    editText.setSelection(editText.getText().length());
                    ToastUtils.showToast(getContext(),"字符个数不能超过20个");
                    } else {
                    // Removes every character outside ASCII letters and digits, so "ab c!" becomes
                    // "abc"; setText runs only when something was removed, which keeps the watcher
                    // from calling itself without end.
                    String regex= "[^a-zA-Z0-9]";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(text);
                    final String afterReg = m.replaceAll("").trim();
                    if(!text.equals(afterReg)){
                        editText.setText(afterReg);
                        editText.setSelection(afterReg.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
