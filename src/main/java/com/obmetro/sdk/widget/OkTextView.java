/*
 * Inflates a layout into this row and wraps its single TextView, so callers read and set the row's
 * text without reaching the inner view.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * Read-only text row.
 */
public class OkTextView extends LinearLayout {

	private TextView mTv;

	public OkTextView(Context context) {
		this(context, null);
	}

	public OkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "ok_custom_text"), this, true);
		mTv = (TextView) v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_tv"));
	}

	public String getContentText() {
		// Returns the current text copied into a String.
		return mTv.getText().toString();
	}

	public void setContentText(String text) {
		mTv.setText(text);
	}
}
