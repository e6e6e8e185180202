/*
 * Builds a compound input field: a layout is inflated into this LinearLayout, its child views are
 * looked up by id name, and custom XML attributes read through ResourceUtil.a set the icon, input
 * type, hint, warning text and visibilities. A checkbox switches the text between masked and
 * plain. Focus changes on the inner EditText are forwarded to a registered
 * OkEditTextView.OnEtFocusChangeListener with this compound view as the source. Error messages
 * arrive as string resource names that are resolved at display time. State carries the content,
 * error key and focus flag that display() applies.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

public class OkEditPasswordView extends LinearLayout implements View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

	private EditText mEt;
	private RelativeLayout mEtWarningLayout;
	private TextView mEtWarningTv;
	private ImageView mEtImg;
	private CheckBox mEtIsShowPass;
	private LinearLayout mInputLinearLayout;

	private Context mCtx;
	private View mEtPasswordHideView;

	/**
	 * A null listener means focus changes are simply not forwarded.
	 */
	private OkEditTextView.OnEtFocusChangeListener mOnEtFocusChangeListener;

	public OkEditPasswordView(Context context) {
		this(context, null);
	}

	public OkEditPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		LayoutInflater inflater = LayoutInflater.from(context);

		// attachToRoot is true, so the returned view is this layout itself, and the findViewById
		// calls below search its inflated children.
		View v = inflater.inflate(ResourceUtil.getLayoutIdentifier(context, "ok_edit_password"), this, true);

		int et_img = ResourceUtil.getIdIdentifier(context, "ok_et_img");
		int et = ResourceUtil.getIdIdentifier(context, "ok_et");
		int ettip = ResourceUtil.getIdIdentifier(context, "ok_et_warning_tv");
		int etwarning = ResourceUtil.getIdIdentifier(context, "ok_et_warning_layout");
		// The show-password checkbox is looked up under this id name.
		int etshowpass = ResourceUtil.getIdIdentifier(context, "drop_list_down_iv");
		int input = ResourceUtil.getIdIdentifier(context, "input_linearlayout");
		int etPasswordHideViewId = ResourceUtil.getIdIdentifier(context, "ok_edit_password_hide_view");

		mInputLinearLayout = (LinearLayout) v.findViewById(input);
		mEtImg = (ImageView) v.findViewById(et_img);
		mEt = (EditText) v.findViewById(et);
		mEt.setOnFocusChangeListener(this);
		mEtWarningTv = (TextView) v.findViewById(ettip);
		mEtIsShowPass = (CheckBox) v.findViewById(etshowpass);
		mEtIsShowPass.setOnCheckedChangeListener(this);
		mEtWarningLayout = (RelativeLayout) v.findViewById(etwarning);
		// INVISIBLE, not GONE, so the warning row keeps its space and the layout does not shift
		// when an error appears.
		mEtWarningLayout.setVisibility(View.INVISIBLE);
		mEtPasswordHideView = v.findViewById(etPasswordHideViewId);

		String hint;
		Drawable img = ResourceUtil.a(context, attrs, "image", Drawable.class, null);
		if (img != null) {
			mEtImg.setImageDrawable(img);
		}

		// An absent or unrecognised value leaves the input type from the layout unchanged.
		// "password" combines the text class with the password variation.
		String inputtype = ResourceUtil.a(context, attrs, "inputType", String.class, "");
		if ("phone".equals(inputtype)) {
			mEt.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("password".equals(inputtype)) {
			mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else if ("number".equals(inputtype)) {
			mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		hint = ResourceUtil.a(context, attrs, "hint", String.class, "");
		if (!TextUtils.isEmpty(hint)) {
			setHint(hint);
		}

		String warning = ResourceUtil.a(context, attrs, "warning", String.class, "");
		if (!TextUtils.isEmpty(warning)) {
			mEtWarningTv.setText(warning);
		}
		// Both visibility attributes default to true, so the icon and the hide view are shown
		// unless the XML turns them off.
		boolean isImageViewVisibility = ResourceUtil.a(context, attrs, "imagevisibility", Boolean.class, Boolean.valueOf(true)).booleanValue();
		mEtImg.setVisibility(isImageViewVisibility ? View.VISIBLE : View.GONE);

		boolean isHideViewVisibility = ResourceUtil.a(context, attrs, "hideviewvisibility", Boolean.class, Boolean.valueOf(true)).booleanValue();
		mEtPasswordHideView.setVisibility(isHideViewVisibility ? View.VISIBLE : View.GONE);
	}

	private void setHint(String tip) {
		SpannableString ss = new SpannableString(tip);
		// The hint is sized at 13 dip across its whole length, independent of the EditText's text
		// size, and is then drawn in a fixed grey.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(13, true);
		ss.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mEt.setHint(new SpannedString(ss));
		mEt.setHintTextColor(Color.rgb(106, 104, 104));
	}

	public void display(State s) {
		mEt.setText(s.getContent());
		// With focus requested, the cursor is placed after the restored content. A null content
		// clears the field, since TextView treats null as empty text.
		if (s.hasFocus) {
			mEt.requestFocus();
			mEt.setSelection(mEt.length()); // 光标定位到结尾
		}
		// "none" (the State default) and "" both mean no error. Any other value is taken as a
		// string resource name, for example "x", which shows the string whose id
		// getStringIdentifer returns for "x".
		if ("none".equals(s.getErrContent())) {
			mEtWarningLayout.setVisibility(View.INVISIBLE);
		} else if ("".equals(s.getErrContent())) {
			mEtWarningLayout.setVisibility(View.INVISIBLE);
		} else {
			String warningstr = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, s.getErrContent()));
			mEtWarningLayout.setVisibility(View.VISIBLE);
			mEtWarningTv.setText(warningstr);
		}
	}

	/**
	 * Unlike display(), null also hides the warning. The argument is returned unchanged so a
	 * caller can test it in the same expression.
	 */
	public String displayError(String ret) {
		if (TextUtils.isEmpty(ret)) {
			mEtWarningLayout.setVisibility(View.INVISIBLE);
		} else {
			String warningstr = mCtx.getString(ResourceUtil.getStringIdentifer(mCtx, ret));
			mEtWarningLayout.setVisibility(View.VISIBLE);
			mEtWarningTv.setText(warningstr);
		}
		return ret;
	}

	/**
	 * Hiding uses INVISIBLE so the row's height is kept.
	 */
	public void displayWarningLayout(boolean visiable) {
		if (visiable) {
			mEtWarningLayout.setVisibility(View.VISIBLE);
		} else {
			mEtWarningLayout.setVisibility(View.INVISIBLE);
		}
	}

	public String getInputText() {
		return mEt.getText().toString();
	}

	public void setInputText(String text) {
		mEt.setText(text);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the plain text; unchecked masks it with password dots.
		if (isChecked) {
			mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		mEt.postInvalidate();

		// 切换后将EditText光标置于末尾
		CharSequence charSequence = mEt.getText();
		// Selection can only be set on a Spannable, so the cast is guarded by the instanceof
		// check.
		if (charSequence instanceof Spannable) {
			Spannable spanText = (Spannable) charSequence;
			Selection.setSelection(spanText, charSequence.length());
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The compound view, not the inner EditText, is passed on, so listeners can tell which
		// field changed focus.
		if (mOnEtFocusChangeListener != null) {
			mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
		}
	}

	public void setOnEtFocusChangeListener(OkEditTextView.OnEtFocusChangeListener listener) {
		mOnEtFocusChangeListener = listener;
	}

	/**
	 * Only ever turns reveal on. When this changes the checkbox state, onCheckedChanged runs and
	 * shows the plain text.
	 */
	public void setChecked() {
		if (mEtIsShowPass != null) {
			mEtIsShowPass.setChecked(true);
		}
	}

	public interface OnEtClickListener {
		void onEtClick(View v);
	}

	/**
	 * A plain holder for display(). errContent starts as "none" so a fresh State shows no warning,
	 * and content starts null, which clears the field.
	 */
	public static class State {
		private String errContent = "none";
		private String content;
		private boolean hasFocus;

		public String getContent() {
			return content;
		}

		public String getErrContent() {
			return errContent;
		}

		public boolean getHasFocus() {
			return hasFocus;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setErrContent(String errContent) {
			this.errContent = errContent;
		}

		public void setHasFocus(boolean hasFocus) {
			this.hasFocus = hasFocus;
		}
	}
}
