/*
 * Builds an input row from an inflated layout, applies the custom attributes once in the
 * constructor, and then exposes the field's text and the button's state to callers. Button clicks
 * and field focus changes both reach callers through listeners that receive the whole row, not the
 * inner view. display copies a State into the field and the warning line; the static form serves
 * any row that holds the same kind of views.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * Input row with an icon, an EditText, an optional button (e.g. fetch code) and a warning line,
 * configured from the same custom XML attributes as OkEditPasswordView.
 */
public class OkEditTextView extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

	/**
	 * The field whose text getInputText returns and whose focus changes are forwarded.
	 */
	private EditText mEt;
	private Button mBtn;
	private View mEtWarningLayout;
	private TextView mEtWarningTv;

	/**
	 * Both listeners are read at event time, so they may be set or replaced any time after
	 * construction; while null, events are dropped.
	 */
	private OnEtClickListener mOnEtClickListener;
	private OnEtFocusChangeListener mOnEtFocusChangeListener;

	public OkEditTextView(Context context) {
		this(context, null);
	}

	public OkEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, inflate adds the layout under this row and returns this row, so
		// the lookups below search the row's own children.
		View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "ok_custom_edittext"), this, true);
		ImageView img = (ImageView) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_img"));
		mEt = (EditText) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et"));
		mBtn = (Button) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_code_btn"));
		mEtWarningLayout = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_warning_layout"));
		mEtWarningTv = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_et_warning_tv"));
		mEt.setOnFocusChangeListener(this);
		mBtn.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the line's space, so the row does not change height
		// when a warning appears.
		mEtWarningLayout.setVisibility(View.INVISIBLE);

		Drawable drawable = ResourceUtil.a(context, attrs, "image", Drawable.class, null);
		// The icon changes only when a drawable comes back; null keeps the layout's own image.
		if (drawable != null) {
			img.setImageDrawable(drawable);
		}
		String inputtype = ResourceUtil.a(context, attrs, "inputType", String.class, "");
		// Only "phone" and "number" change the keyboard; any other value, or none, keeps the
		// layout's input type.
		if ("phone".equals(inputtype)) {
			mEt.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("number".equals(inputtype)) {
			mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		String hint = ResourceUtil.a(context, attrs, "hint", String.class, "");
		// An empty hint keeps whatever hint the layout set.
		if (!TextUtils.isEmpty(hint)) {
			mEt.setHint(hint);
		}
		boolean btnVisible = ResourceUtil.a(context, attrs, "buttonvisibility", Boolean.class, Boolean.valueOf(false)).booleanValue();
		// GONE when buttonvisibility is false, so the hidden button takes no space in the row.
		mBtn.setVisibility(btnVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * An errContent of "none" or "" hides the warning; any other value is a string resource name.
	 */
	public void display(State s) {
		display(s, mEt, mEtWarningLayout, mEtWarningTv);
	}

	/**
	 * Shows a state in an input row's field and warning line; OkEditSpinnerView shows its own with it.
	 */
	static void display(OkEditPasswordView.State s, EditText et, View warningLayout, TextView warningTv) {
		// setText comes first so that setSelection below uses the new length, e.g. content "138"
		// puts the cursor at 3.
		et.setText(s.getContent());
		if (s.getHasFocus()) {
			et.requestFocus();
			et.setSelection(et.length());
		}
		if ("none".equals(s.getErrContent()) || "".equals(s.getErrContent())) {
			warningLayout.setVisibility(View.INVISIBLE);
		} else {
			warningLayout.setVisibility(View.VISIBLE);
			// The context comes from the field itself, so the static form needs no row instance.
			Context ctx = et.getContext();
			warningTv.setText(ctx.getString(ResourceUtil.getStringIdentifer(ctx, s.getErrContent())));
		}
	}

	/**
	 * Returns the live text copied into a String, empty for an empty field.
	 */
	public String getInputText() {
		return mEt.getText().toString();
	}

	public void setBtnEnabled(boolean enabled) {
		mBtn.setEnabled(enabled);
	}

	public void setBtnText(String text) {
		mBtn.setText(text);
	}

	public void setOnEtClickListener(OnEtClickListener listener) {
		mOnEtClickListener = listener;
	}

	public void setOnEtFocusChangeListener(OnEtFocusChangeListener listener) {
		mOnEtFocusChangeListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the button is registered for clicks, so this fires for button taps alone, and it
		// passes the row so one listener can serve several rows.
		if (mOnEtClickListener != null) {
			mOnEtClickListener.onEtClick(this);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Forwards the field's focus changes with the row, not the field, as the source.
		if (mOnEtFocusChangeListener != null) {
			mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
		}
	}

	public interface OnEtClickListener {
		void onEtClick(View v);
	}

	public interface OnEtFocusChangeListener {
		void onEtFocusChange(View v, boolean hasFocus);
	}

	/**
	 * Adds nothing, so a State made for this row passes straight into the shared static display.
	 */
	public static class State extends OkEditPasswordView.State {
	}
}
