/*
 * Full-screen dialog for the bind flow, which opens on a warning layout and can switch to the bind
 * form. Both layouts are created lazily, kept in fields, and re-initialised on each display. The
 * flow ends through callbackOnCancel or callbackOnSuccess, which report to the callback, if one is
 * set, and then dismiss.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.response.ResponseBindData;
import com.obmetro.sdk.view.login.OkBindLayout;
import com.obmetro.sdk.view.login.OkBindWarnLayout;

public class OkBindDialog extends OkBaseDialog {
	private Activity mAct;
	private OkCallback<ResponseBindData> mCallback;
	private OkBindWarnLayout okBindWarnLayout;
	private OkBindLayout mBindLayout;

	public OkBindDialog(Activity act, OkCallback<ResponseBindData> callback) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.mAct = act;
		this.mCallback = callback;
		showBindWarnLayout();
	}

	private void showBindWarnLayout() {
		if (okBindWarnLayout == null) {
			okBindWarnLayout = new OkBindWarnLayout(mAct, this);
		}
		okBindWarnLayout.init();
	}

	public void callbackOnCancel() {
		if (mCallback != null) {
			mCallback.onFail(OkConstants.CANCEL_ERROR);
		}
		OkBindDialog.this.dismiss();
	}

	public void callbackOnSuccess(ResponseBindData loginData) {
		if (mCallback != null) {
			mCallback.onSuccess(loginData);
		}
		OkBindDialog.this.dismiss();
	}

	/**
	 * Empty override, so the back key never closes this dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Has no effect until showBindLayout has created the bind layout.
	 */
	public void setEditPasswordGone() {
		if (mBindLayout != null) {
			mBindLayout.setEditPasswordGone();
		}
	}

	public void showBindLayout() {
		if (mBindLayout == null) {
			mBindLayout = new OkBindLayout(this, mAct);
		}
		mBindLayout.init();
	}
}
