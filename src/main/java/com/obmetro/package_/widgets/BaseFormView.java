/*
 * Provides a ViewGroup base for the form screens. It computes shared pixel sizes and colours when
 * it is built, and it offers helpers that create or style a child, give it MarginParams and add
 * it. It also supplies measuring and placing helpers driven by each child's layout params and
 * measured size. A subclass creates its children, calls super.onMeasure and then measureChild for
 * each child, and places them in onLayout with layoutAt or layoutAligned, because the base
 * onLayout places nothing. limitInput attaches a filter that keeps an input to at most 20 letters
 * and digits.
 */
package com.obmetro.package_.widgets;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFormView extends ViewGroup {

    /**
     * dp() reads the system display metrics rather than this view's context, so it can run in
     * field initialisers before construction ends.
     */
    public final int elevation = dp(2);

    /**
     * Called from every constructor after this class's fields are set but before any subclass
     * field initialiser or constructor body has run, so an override must not rely on subclass
     * fields.
     */
    public abstract void setupViews();

    public BaseFormView(Context context) {
        // A null context falls back to the static context held by BOkApplication.
        super(context != null ? context : BOkApplication.context);
        setupViews();
    }

    public BaseFormView(Context context, AttributeSet attrs) {
        super(context != null ? context : BOkApplication.context, attrs);
        setupViews();
    }

    public BaseFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context != null ? context : BOkApplication.context, attrs, defStyleAttr);
        setupViews();
    }

    /**
     * Colour names go through ResourceUtil2 and then Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse, failing construction.
     */
    public final int colorBase = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));

    public final int colorGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
    public final int colorDarkGrey = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));

    /**
     * Shared sizes in pixels, converted once at construction; at density 2, for example, an input
     * is 70 px tall and a button 60 px.
     */
    public final int inputHeight = dp(35);

    public final int buttonHeight = dp(30);

    public final int smallButtonHeight = dp(25);

    public final int padding = dp(3);

    public final int iconSize = dp(30);

    public final int titleHeight = dp(45);

    /**
     * Reports the extra height a form needs; the base needs none, and PhoneBindView returns its
     * content height.
     */
    public int getExtraSpace(){
        return 0;
    }

    /**
     * Places nothing, so subclasses must override this to position their children.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Returning false tells the framework this is not a scrolling container, so children show
     * their pressed state at once instead of after a delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Gives the button a fixed width, buttonHeight, the shared button background and white centred
     * text, raises it by elevation where supported, then adds it as a child.
     */
    public void addButton(Button button, int width, String text) {
        final ViewGroup.LayoutParams params = new MarginParams(width, buttonHeight);
        button.setLayoutParams(params);
        button.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        setElevation(button);
        addView(button);
    }
    public void setElevation(View view) {
        // View.setElevation only exists from API 21, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(elevation);
        }
    }
    /**
     * Same as addButton, but with the shorter smallButtonHeight and 13 sp text.
     */
    public void addSecondaryButton(Button button, int width, String text) {
        final ViewGroup.LayoutParams params = new MarginParams(width, smallButtonHeight);
        button.setLayoutParams(params);
        button.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setElevation(button);
        addView(button);
    }

    /**
     * The drawable is set as the background, so it stretches to fill the iconSize square, unlike
     * addIcon, which sets it as the image.
     */
    public void addIconButton(ImageButton button, String name) {
        ViewGroup.LayoutParams params = new MarginParams(iconSize, iconSize);
        button.setLayoutParams(params);
        Drawable drawable = loadDrawable(name);
        button.setBackground(drawable);
        addView(button);
    }

    public void addIcon(ImageView imageView, String name) {
        ViewGroup.LayoutParams params = new MarginParams(iconSize, iconSize);
        imageView.setLayoutParams(params);
        Drawable drawable = loadDrawable(name);
        imageView.setImageDrawable(drawable);
        addView(imageView);
    }

    /**
     * The parameter iconSize shadows the field, so this icon uses the given square size.
     */
    public void addSizedIcon(ImageView imageView, int iconSize, String name) {
        ViewGroup.LayoutParams params = new MarginParams(iconSize, iconSize);
        imageView.setLayoutParams(params);
        Drawable drawable = loadDrawable(name);
        imageView.setImageDrawable(drawable);
        addView(imageView);
    }

    /**
     * Wrap-content width with the fixed titleHeight, so the text is centred vertically within that
     * height.
     */
    public void addTitle(TextView textView, String titleText) {
        textView.setText(titleText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextColor(colorBase);
        ViewGroup.LayoutParams params = new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * Equal padding on all sides and centred text; compare addPaddedInput, which pads only the
     * left and centres the text vertically.
     */
    public void addInput(EditText editText, int width, String hint) {
        ViewGroup.LayoutParams params = new MarginParams(width, inputHeight);
        editText.setLayoutParams(params);
        final Context context = getContext();
        editText.setBackgroundResource(ResourceUtil2.getDrawableResId(context, "bok_xml_bg_input"));
        editText.setTextColor(colorDarkGrey);
        editText.setHint(hint);
        editText.setPadding(padding, padding, padding, padding);
        editText.setGravity(Gravity.CENTER);
        editText.setHintTextColor(colorGrey);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(editText);
    }

    public final int textPadding = dp(2);

    /**
     * Wrap-content label with 2 dp padding on each side and 14 sp dark grey text.
     */
    public void addLabel(TextView textView, String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(colorDarkGrey);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        ViewGroup.LayoutParams params =  new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    /**
     * Like a label, but in an input-sized box with the input background, for showing a value the
     * user does not edit.
     */
    public void addBoxedText(TextView textView, int width, String text) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(colorDarkGrey);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        ViewGroup.LayoutParams params =  new MarginParams(width, inputHeight);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        Context context = getContext();
        textView.setBackgroundResource(ResourceUtil2.getDrawableResId(context, "bok_xml_bg_input"));
        addView(textView);
    }

    /**
     * drawableRes is passed to setTextColor, so callers supply a colour value there, not a
     * resource id.
     */
    public void addAccountInfo(TextView textView, int width, String text, int drawableRes) {
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(drawableRes);
        textView.setPadding(padding, padding, padding, padding);
        ViewGroup.LayoutParams params =  new MarginParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        Context context = getContext();
        textView.setBackgroundResource(ResourceUtil2.getDrawableResId(context, "bok_xml_account_info_bg"));
        addView(textView);
    }

    /**
     * Left padding only, and the text sits at the left, centred vertically.
     */
    public void addPaddedInput(EditText editText, int width, String hint) {
        ViewGroup.LayoutParams params = new MarginParams(width, inputHeight);
        editText.setLayoutParams(params);
        editText.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
        editText.setTextColor(colorDarkGrey);
        editText.setHint(hint);
        editText.setHintTextColor(colorGrey);
        editText.setPadding(padding, 0, 0, 0);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(editText);
    }

    /**
     *
     * @param value 值，单位是dp
     * @return 转化为实际的像素值
     */
    public final int dp(int value) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. At density 1.5, dp(3) is
        // 4.5 + 0.5 = 5; at density 2, dp(15) is 30.5, which truncates to 30.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                value, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public final Drawable loadDrawable(String name) {
        return getResources().getDrawable(ResourceUtil2.getDrawableResId(getContext(), name));
    }

    public final int exactSpec(int px) {
        return MeasureSpec.makeMeasureSpec(px, MeasureSpec.EXACTLY);
    }

    public final int atMostSpec(int px) {
        return MeasureSpec.makeMeasureSpec(px, MeasureSpec.AT_MOST);
    }

    /**
     * Turns the child's layout width into a spec. WRAP_CONTENT is bounded AT_MOST by this parent's
     * measured width, which is why subclasses call super.onMeasure first. Zero throws, and a fixed
     * pixel width becomes an EXACTLY spec of that width.
     */
    public final int widthSpec(View view, ViewGroup parent) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int width = layoutParams.width;
        switch (width) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return atMostSpec(parent.getMeasuredWidth());
            case 0:
                throw new IllegalArgumentException("width must be not zero");
            default:
                return exactSpec(width);
        }
    }

    /**
     * Same rules as widthSpec, applied to the height and bounded by the parent's measured height.
     */
    public final int heightSpec(View view, ViewGroup parent) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int height = layoutParams.height;
        switch (height) {
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return atMostSpec(parent.getMeasuredHeight());
            case 0:
                throw new IllegalArgumentException("height must be not zero");
            default:
                return exactSpec(height);
        }
    }

    /**
     * Relies on the child already having layout params, which every add helper here sets before
     * addView.
     */
    public final void measureChild(View child) {
        final int widthSpec = widthSpec(child, this);
        final int heightSpec = heightSpec(child, this);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Sizes the bounds from the measured size, so the child must be measured before this call.
     */
    public void layoutAt(View child, int left, int top) {
        final int right = left + child.getMeasuredWidth();
        final int bottom = top + child.getMeasuredHeight();
        child.layout(left, top, right, bottom);
    }

    /**
     * When right-aligned, the child is placed offset pixels in from this view's right edge; for
     * example, width 300, child 60 and offset 15 give left 225. Otherwise offset is the left edge.
     */
    public void layoutAligned(View child, int offset, int top, boolean rightAligned) {
        if (rightAligned) {
            final int left = getMeasuredWidth() - child.getMeasuredWidth() - offset;
            layoutAt(child, left, top);
        } else {
            child.layout(offset, top, child.getMeasuredWidth() + offset, child.getMeasuredHeight() + top);
        }
    }

    /**
     * Each call creates and adds a new checkbox, so call it once per view and keep the result.
     */
    public final CheckBox getCheckbox() {
        final CheckBox checkBox = new CheckBox(getContext());
        ViewGroup.LayoutParams params =  new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkBox.setLayoutParams(params);
        addView(checkBox);
        return checkBox;
    }

    public final TextView getReadAndAgreeTextView() {
        final TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams textViewParams =  new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);

        textView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_protocol_agree_text"));
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorDarkGrey);
        addView(textView);

        return textView;
    }

    /**
     * Styled like the agreement text but in the base colour; the privacy text below uses fixed
     * text instead of a string resource.
     */
    public final TextView getProtocolTextView() {
        final TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams textViewParams =  new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);

        textView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorBase);
        addView(textView);

        return textView;
    }

    public final TextView getPrivacyPolicyTextView() {
        final TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams textViewParams =  new MarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textViewParams);
        textView.setText("《隐私政策》");
        textView.setPadding(0, textPadding, 0, textPadding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(colorBase);
        addView(textView);

        return textView;
    }

    /**
     * Nothing happens for a null input; otherwise the watcher runs on every change, and its own
     * setText calls re-enter it.
     */
    public void limitInput(final EditText editText) {
        if (editText == null) return;

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = editText.getText().toString();
                // setText re-runs this method. A 25-character paste comes back here at 20
                // characters and then passes through the stripping branch, so both limits end up
                // applied.
                if (editable.length() > 20) {    //如果输入字符个数大于20，进入if语句
                    editable = editable.substring(0, 20);    //截取editable字符串前20位赋值给新的editable
                    editText.setText(editable);  //设置editText的内容为editable
                    editText.setSelection(editText.getText().length());   //设置光标的位置为当前文本的长度
                    ToastUtils.showToast(getContext(), "字符个数不能超过20个");
                }else {

                    // Removes each character that is not an ASCII letter or digit, so "ab-c d"
                    // becomes "abcd". When nothing changes, no setText happens, and that stops the
                    // re-entry.
                    String regEx = "[^a-zA-Z0-9]";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(editable);
                    String realString =  m.replaceAll("").trim();
                    if (!editable.equals(realString)) {
                        editText.setText(realString);
                        //设置新的光标所在位置
                        editText.setSelection(realString.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

}
