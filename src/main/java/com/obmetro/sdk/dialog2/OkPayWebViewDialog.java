/*
 * Payment dialog that hosts OkPXXWebViewLayout and exposes its OkPayEntity through getOkPayEntity.
 * The layout is built and initialised in onAttachedToWindow rather than in the constructor, so it
 * exists only once the dialog is attached. Success and error both notify the callback, if set,
 * dismiss the layout and then dismiss this dialog.
 */
package com.obmetro.sdk.dialog2;

import android.app.Activity;
import android.os.Bundle;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.view.payweb.OkPXXWebViewLayout;

/**
 * sdk支付wvdialog
 *
 */
public class OkPayWebViewDialog extends OkBaseDialog {

	private OkPayEntity mOkPayEntity;
	private Activity mAct;
	private OkCallback<Void> mOkCallback;
	private OkPXXWebViewLayout okPXXWebViewLayout;

	public OkPayWebViewDialog(Activity mAct, OkPayEntity okPayEntity,
			OkCallback<Void> okCallback) {
		super(mAct, android.R.style.Theme_Light_NoTitleBar);
		this.mOkPayEntity = okPayEntity;
		this.mAct = mAct;
		this.mOkCallback = okCallback;
	}

	private void init() {
		displayPayWebViewLayout();
	}

	public void callbackOnError(OkError error) {
		if (mOkCallback != null) {
			mOkCallback.onFail(error);
		}
		okPXXWebViewLayout.dismiss();
		OkPayWebViewDialog.this.dismiss();
	}

	/**
	 * The callback is typed Void, so success carries null.
	 */
	public void callbackOnSuccess() {
		if (mOkCallback != null) {
			mOkCallback.onSuccess(null);
		}
		okPXXWebViewLayout.dismiss();
		OkPayWebViewDialog.this.dismiss();
	}

	public void displayPayWebViewLayout() {
		if (okPXXWebViewLayout == null) {
			okPXXWebViewLayout = new OkPXXWebViewLayout(this, mAct);
		}
		okPXXWebViewLayout.init();
	}

	public OkPayEntity getOkPayEntity() {
		return mOkPayEntity;
	}

	@Override
	public void onAttachedToWindow() {
		OkLogger.d("MrPayDialog onAttachedToWindow()");
		super.onAttachedToWindow();
		init();
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the layout's close method when the layout exists; otherwise a failure
		// with code -1 is reported.
		if (okPXXWebViewLayout != null) {
			okPXXWebViewLayout.close();
		} else {
			callbackOnError(new OkError(-1, "取消支付"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OkLogger.d("MrPayDialog onCreate()");
		super.onCreate(savedInstanceState);
	}
}
