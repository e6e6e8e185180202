/*
 * Base for view groups that build their layout in code: subclasses create child views, add and
 * style them through the setup helpers, measure them with measureChild in onMeasure and place them
 * with layoutAt or layoutAligned in onLayout. Shared pixel sizes and colours are computed once per
 * instance from screen density and named resources looked up through ResourceUtil2. Each
 * constructor falls back to the application context when given null and then calls init(), so
 * init() runs before any subclass field initializer or constructor body.
 */
package com.obmetro.package_.base;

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

import java.util.regex.Pattern;

/**
 * 根视图基类
 *
 */
public abstract class BaseViewGroup extends ViewGroup {

	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context here; every size below is a pixel value converted from dp at construction time.
	 */
	public final int elevation = dpToPx(2);
	/**
	 * Colours are read as strings from named colour resources; a string that Color.parseColor
	 * cannot read throws an IllegalArgumentException and the view is never built.
	 */
	public final int baseColor = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_base"));
	public final int greyColor = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_grey"));
	public final int darkGreyColor = Color.parseColor(ResourceUtil2.getColorString(getContext(), "bok_color_dark_grey"));

	public final int inputHeight = dpToPx(35);
	public final int buttonHeight = dpToPx(30);
	public final int smallButtonHeight = dpToPx(25);
	public final int padding = dpToPx(3);
	public final int imageSize = dpToPx(30);
	public final int textHeight = dpToPx(45);
	public final int smallPadding = dpToPx(2);

	public BaseViewGroup(Context context) {
		// A null context is replaced by the application-wide context so the view can still be
		// created.
		super(context == null ? BOkApplication.context : context);
		// init() runs inside the base constructor, so fields declared in a subclass are still null
		// or zero when it executes.
		init();
	}

	public BaseViewGroup(Context context, AttributeSet attrs) {
		super(context == null ? BOkApplication.context : context, attrs);
		init();
	}

	public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttrs) {
		super(context == null ? BOkApplication.context : context, attrs, defStyleAttrs);
		init();
	}

	/**
	 * Empty by default; subclasses position their children here, usually with layoutAt and
	 * layoutAligned.
	 */
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * Returning false tells the framework this group does not scroll, so pressed state shows on
	 * children at once instead of after a short delay.
	 */
	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}

	public int getBottomOffset(){
		return 0;
	}

	/**
	 * Uses the system display density and adds 0.5 before truncating to round to the nearest
	 * pixel, e.g. density 1.5 and 3dp give 4.5 + 0.5 = 5 px, density 2.0 and 35dp give 70.5,
	 * truncated to 70 px.
	 */
	public final int dpToPx(final int dp) {
		return (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				dp,
				Resources.getSystem().getDisplayMetrics())
				+ 0.5f);
	}

	/**
	 * Resolves the drawable name to a resource id through ResourceUtil2, then loads it from this
	 * view's resources.
	 */
	public final Drawable loadDrawable(String resName) {
		return getResources().getDrawable(ResourceUtil2.getDrawableResId(getContext(), resName));
	}

	/**
	 * 在构造时调用，初始化视图
	 */
	public abstract void init();

	/**
	 * Reads this group's current measured size for WRAP_CONTENT children, so onMeasure must set a
	 * measured dimension first (the subclasses call super.onMeasure before this); otherwise the
	 * limit is zero.
	 */
	public final void measureChild(final View view) {
		view.measure(measureWidth(view, this), measureHeight(view, this));
	}

	/**
	 * WRAP_CONTENT lets the child grow up to the parent's measured width, a width of zero throws,
	 * and any other value is passed as an exact size, e.g. imageSize becomes EXACTLY that many
	 * pixels.
	 */
	public final int measureWidth(final View view, final ViewGroup parent) {
		final int width;
		int measuredWidth = view.getLayoutParams().width;
		if (measuredWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
			width = atMostSpec(parent.getMeasuredWidth());
		} else if (measuredWidth == 0) {
			throw new IllegalArgumentException("width must be not zero");
		} else {
			width = exactSpec(measuredWidth);
		}

		return width;
	}

	/**
	 * Same rules as measureWidth, applied to the layout height.
	 */
	public final int measureHeight(final View view, final ViewGroup parent) {
		final int height;
		final int measuredHeight = view.getLayoutParams().height;
		if (measuredHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
			height = atMostSpec(parent.getMeasuredHeight());
		} else if (measuredHeight == 0) {
			throw new IllegalArgumentException("height must be not zero");
		} else {
			height = exactSpec(measuredHeight);
		}

		return height;
	}

	public final int atMostSpec(final int maxSize) {
		return MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
	}

	public final int exactSpec(final int size) {
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	/**
	 * Places the child at the given top-left corner at its measured size, so the child must have
	 * been measured first.
	 */
	public void layoutAt(final View view, final int left, final int top) {
		view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
	}

	/**
	 * With right set, the child's right edge sits padding pixels inside this view's right edge,
	 * e.g. width 600, child 60, padding 30 gives left = 510; otherwise its left edge is padding
	 * pixels from the left.
	 */
	public void layoutAligned(final View view, final int padding, final int top, final boolean right) {
		if (right) {
			layoutAt(view, getMeasuredWidth() - view.getMeasuredWidth() - padding, top);
		} else {
			layoutAt(view, padding, top);
		}
	}

	/**
	 * Each setup helper fixes the view's size with MarginParams, styles it and adds it as a child;
	 * Android refuses to add a view that already has a parent, so pass each view only once.
	 */
	public void setupImageButton(ImageButton button, String resName) {
		button.setLayoutParams(new MarginParams(imageSize, imageSize));
		button.setBackground(loadDrawable(resName));
		addView(button);
	}

	public void setupImageView(ImageView imageView, String resName) {
		imageView.setLayoutParams(new MarginParams(imageSize, imageSize));
		imageView.setImageDrawable(loadDrawable(resName));
		addView(imageView);
	}

	/**
	 * Square image whose side is the caller's size1 pixels instead of the shared imageSize.
	 */
	public void setupSizedImageView(ImageView imageView, int size1, String resName) {
		imageView.setLayoutParams(new MarginParams(size1, size1));
		imageView.setImageDrawable(loadDrawable(resName));
		addView(imageView);
	}

	/**
	 * Title text is 18sp bold in the base colour, wraps its width and takes the fixed textHeight,
	 * centred in that box.
	 */
	public void setupTitle(TextView titleText, String title) {
		titleText.setText(title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		titleText.setTextColor(baseColor);
		titleText.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, textHeight));
		titleText.setGravity(Gravity.CENTER);

		addView(titleText);
	}

	public void setupLabel(TextView label, String title) {
		label.setText(title);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setTextColor(darkGreyColor);
		label.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		label.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, MarginParams.WRAP_CONTENT));
		label.setGravity(Gravity.CENTER);

		addView(label);
	}

	/**
	 * White text on the named button background; the elevation is applied only on API 21 and above
	 * through setElevation(View).
	 */
	public void setupButton(Button button, int width, String text) {
		button.setLayoutParams(new MarginParams(width, buttonHeight));
		button.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_ensure_bg"));
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setPadding(padding, padding, padding, padding);
		button.setGravity(Gravity.CENTER);
		setElevation(button);

		addView(button);
	}

	public void setupTextInput(TextView textInput, int width, String text) {
		textInput.setText(text);
		textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textInput.setTextColor(darkGreyColor);
		textInput.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		textInput.setLayoutParams(new MarginParams(width, inputHeight));
		textInput.setGravity(Gravity.CENTER);
		textInput.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));

		addView(textInput);
	}


	/**
	 * Text and hint are centred with padding on all sides, unlike setupEditText.
	 */
	public void setupInput(EditText editText, int width, String hint) {
		editText.setLayoutParams(new MarginParams(width, inputHeight));
		editText.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
		editText.setTextColor(darkGreyColor);
		editText.setHint(hint);
		editText.setPadding(padding, padding, padding, padding);
		editText.setGravity(Gravity.CENTER);
		editText.setHintTextColor(greyColor);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

		addView(editText);
	}

	/**
	 * Only left padding and vertical centring, so text starts at the left edge instead of the
	 * middle.
	 */
	public void setupEditText(EditText editText, int width, String hint) {
		editText.setLayoutParams(new MarginParams(width, inputHeight));
		editText.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_bg_input"));
		editText.setTextColor(darkGreyColor);
		editText.setHint(hint);
		editText.setHintTextColor(greyColor);
		editText.setPadding(padding, 0, 0, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		addView(editText);
	}

	/**
	 * Same as setupButton but with smallButtonHeight and 13sp text.
	 */
	public void setupSmallButton(Button button, int width, String text) {
		button.setLayoutParams(new MarginParams(width, smallButtonHeight));
		button.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(),"bok_xml_ensure_bg"));
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setPadding(padding, padding, padding, padding);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		setElevation(button);

		addView(button);
	}

	/**
	 * Height wraps the text; the text colour is chosen by the caller instead of a shared colour.
	 */
	public void setupAccountInfo(TextView textInput, int width, String text, int textColor) {
		textInput.setText(text);
		textInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		textInput.setTextColor(textColor);
		textInput.setPadding(padding, padding, padding, padding);
		textInput.setLayoutParams(new MarginParams(width, MarginParams.WRAP_CONTENT));
		textInput.setGravity(Gravity.CENTER_VERTICAL);
		textInput.setBackgroundResource(ResourceUtil2.getDrawableResId(getContext(), "bok_xml_account_info_bg"));

		addView(textInput);
	}

	/**
	 * 获取勾选框
	 */
	public final CheckBox getCheckbox(){
		// Builds and adds a new checkbox on each call, so calling twice leaves two checkboxes in
		// the group.
		CheckBox checkBox = new CheckBox(getContext());
		checkBox.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, MarginParams.WRAP_CONTENT));
		addView(checkBox);
		return checkBox;
	}

	/**
	 * 获取隐私声明文本
	 */
	public final TextView getPrivacyPolicyTextView(){
		// Like the other getters here, a new view is added on each call; the caller keeps the
		// returned view to place it.
		TextView privacyPolicyTextView = new TextView(getContext());
		privacyPolicyTextView.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, MarginParams.WRAP_CONTENT));
		privacyPolicyTextView.setText("《隐私政策》");
		privacyPolicyTextView.setPadding(0, smallPadding, 0, smallPadding);
		privacyPolicyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		privacyPolicyTextView.setTextColor(baseColor);
		addView(privacyPolicyTextView);
		return privacyPolicyTextView;
	}

	/**
	 * 阅读并同意
	 */
	public final TextView getReadAndAgreeTextView(){
		TextView privacyPolicyTextView = new TextView(getContext());
		privacyPolicyTextView.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, MarginParams.WRAP_CONTENT));
		privacyPolicyTextView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_protocol_agree_text"));
		privacyPolicyTextView.setPadding(0, smallPadding, 0, smallPadding);
		privacyPolicyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		privacyPolicyTextView.setTextColor(darkGreyColor);
		addView(privacyPolicyTextView);
		return privacyPolicyTextView;
	}

	/**
	 *  获取协议文本
	 */
	public final TextView getProtocolTextView(){
		TextView protocolTextView = new TextView(getContext());
		protocolTextView.setLayoutParams(new MarginParams(MarginParams.WRAP_CONTENT, MarginParams.WRAP_CONTENT));
		protocolTextView.setText(ResourceUtil2.getStringValue(getContext(), "bok_string_user_register_protocol_text"));
		protocolTextView.setPadding(0, smallPadding, 0, smallPadding);
		protocolTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		protocolTextView.setTextColor(baseColor);
		addView(protocolTextView);
		return protocolTextView;
	}
	/**
	 * View.setElevation exists only from API 21, so older devices get no shadow.
	 */
	public void setElevation(final View view) {
		if (Build.VERSION.SDK_INT >= 21) {
			view.setElevation(elevation);
		}
	}

	/**
	 * 限制输入为最多20个英文字母或数字
	 */
	public void limitInputText(final EditText editText) {
		// A null field is ignored and no listener is attached.
		if(editText == null){
			return ;
		}
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole current text from the field rather than the changed part s.
				final String str = editText.getText().toString();
				// Over 20 characters the text is cut to its first 20; that setText re-enters this
				// callback, which then runs the filter branch on the 20 remaining characters.
				if (str.length() > 20) {
					String newStr = str.substring(0, 20);
					editText.setText(newStr);
					// setText moves the cursor, so it is put back at the end of the shortened
					// text.
					editText.setSelection(editText.getText().length());
					ToastUtils.showToast(getContext(), "字符个数不能超过20个");
				} else {
					// Drops every character outside ASCII letters and digits, e.g. "ab-c 1"
					// becomes "abc1"; the re-entrant call caused by setText finds the text
					// unchanged, which stops the loop.
					final String trim = Pattern.compile("[^a-zA-Z0-9]").matcher(str).replaceAll("").trim();
					if (!str.equals(trim)) {
						editText.setText(trim);
						editText.setSelection(trim.length());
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
