/*
 * Confirmation dialog with an exit button, a cancel button and a message; its theme, layout and
 * view ids are all looked up by name through ResourceUtil. Clicks are routed to an
 * ExitDialogListener. The exit button hands the click to the listener without dismissing, while
 * any other click dismisses first and then calls onCancel.
 */
package com.obmetro.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

public class OkExitDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ExitDialogListener mExitDialogListener;
	private int mViewId;
	TextView mExitebt;
	TextView mCancelbt;
	TextView mTextMessage;
	private String mMessage;

	public OkExitDialog(Context context, ExitDialogListener eDListener) {
		super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
		this.mContext = context;
		this.mExitDialogListener = eDListener;
		// The layout id is resolved here but only inflated in onCreate, which also finds the
		// buttons, so the view fields are null until the dialog is first shown.
		mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_exit");
	}
	public OkExitDialog(Context context, String message,ExitDialogListener eDListener) {
		super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
		this.mContext = context;
		this.mMessage=message;
		this.mExitDialogListener = eDListener;
		mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_exit");
	}

	private static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// With a listener present, dismissing after exit is left to that listener; without one the
		// click just dismisses.
		if(v==mExitebt){
			if (mExitDialogListener != null) {
				mExitDialogListener.onClick(v);
			} else {
				dismiss();
			}
		}else{
			dismiss();
			if(mExitDialogListener!=null){
				mExitDialogListener.onCancel(v);
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mViewId);
		mExitebt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "dialog_exit"));
		mCancelbt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "dialog_cancel"));
		mTextMessage = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "textView2"));
		mExitebt.setOnClickListener(this);
		mCancelbt.setOnClickListener(this);
		// A null or empty message falls back to the built-in default prompt.
		if (TextUtils.isEmpty(mMessage)) {
			mTextMessage.setText("您确定退出游戏吗？");
		} else {
			mTextMessage.setText(mMessage);
		}
		Window window = getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
	}

	public interface ExitDialogListener {
		public void onClick(View v);
		public void onCancel(View v);
	}
}
