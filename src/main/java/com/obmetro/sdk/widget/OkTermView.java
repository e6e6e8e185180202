/*
 * Keeps one boolean check state and shows it by making exactly one of two images visible. Taps on
 * the check area flip the state and report it; taps on the text only report the tap and leave the
 * state alone.
 */
package com.obmetro.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obmetro.sdk.utils.ResourceUtil;

/**
 * Terms row: a check box (two images) and the terms text. Checked at start.
 */
public class OkTermView extends LinearLayout implements View.OnClickListener {

	private View mCheckLayout;
	private View mCheckImg;
	private View mCheckedImg;
	private View mTermTv;
	/**
	 * Starts true, so a row that is never tapped reports checked.
	 */
	private boolean isChecked = true;
	private OnClickTermListener mOnClickTermListener;

	public OkTermView(Context context) {
		this(context, null);
	}

	public OkTermView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View v = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutIdentifier(context, "ok_custom_term"), this, true);
		mCheckLayout = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_term_check_layout"));
		mCheckImg = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_term_check_img"));
		mCheckedImg = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_term_checked_img"));
		mTermTv = v.findViewById(ResourceUtil.getIdIdentifier(context, "ok_term_tv"));
		mCheckLayout.setOnClickListener(this);
		mTermTv.setOnClickListener(this);
		// Needed so the images match the starting state before any tap; without it both images
		// keep their layout visibility.
		showChecked();
	}

	private void showChecked() {
		mCheckedImg.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		mCheckImg.setVisibility(isChecked ? View.GONE : View.VISIBLE);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setOnClickTermListener(OnClickTermListener listener) {
		mOnClickTermListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity, since both click sources share this one handler.
		if (v == mCheckLayout) {
			// The state flips before the listener runs, so onChecked receives the new value, e.g.
			// true becomes false on the first tap.
			isChecked = !isChecked;
			showChecked();
			if (mOnClickTermListener != null) {
				mOnClickTermListener.onChecked(this, isChecked);
			}
		} else if (v == mTermTv) {
			if (mOnClickTermListener != null) {
				mOnClickTermListener.onClickTerm(this);
			}
		}
	}

	public interface OnClickTermListener {
		void onClickTerm(View v);

		void onChecked(View v, boolean isChecked);
	}
}
