/*
 * A LinearLayout that adds no views or behaviour of its own; OnIconClickListener only declares a
 * callback type for callers.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Pay method icon.
 */
public class OkPayIconView extends LinearLayout {

	public OkPayIconView(Context context) {
		super(context);
	}

	public OkPayIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnIconClickListener {
		void onIconClick(View v);
	}
}
