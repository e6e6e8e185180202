/*
 * Inflates a title layout into this bar and wires only its back image: visibility comes from the
 * backvisibility attribute, and taps go to the listener set by setOnBackListener.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * Title bar with a back button.
 */
public class OkTitleView extends LinearLayout {

	private OnBackListener mOnBackListener;

	public OkTitleView(Context context) {
		this(context, null);
	}

	public OkTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "ok_custom_title"), this, true);
		View back = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_title_back_img"));
		// Defaults to true, so the back image shows unless the layout sets backvisibility to
		// false.
		boolean backVisible = ResourceUtil.a(context, attrs, "backvisibility", Boolean.class, Boolean.valueOf(true)).booleanValue();
		back.setVisibility(backVisible ? View.VISIBLE : View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it can be set after inflation; a tap with
				// none set does nothing.
				if (mOnBackListener != null) {
					mOnBackListener.onBack();
				}
			}
		});
	}

	public void setOnBackListener(OnBackListener listener) {
		mOnBackListener = listener;
	}

	public interface OnBackListener {
		void onBack();
	}

	public interface OnCloseListener {
		void onClose();
	}
}
