/*
 * Shows a modal dialog with a title, an HTML-formatted message, a confirm button and an optional
 * cancel button, and reports clicks to an ActionListener. The constructor fixes the title and
 * button texts, hides the cancel button and picks the large layout. onCreate then inflates the
 * layout resolved by name, fills the text views and wires both buttons to onClick. onStart resizes
 * the window to a share of the screen when the large layout is in use.
 */
package com.obmetro.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmetro.sdk.utils.ResourceUtil;

public class CustomDialog extends Dialog implements View.OnClickListener {
	private final Context mContext;
	private boolean resetContentDirection = false;// 默认不更改对话框内容左对齐
	private final ActionListener mAbstractDialogListener;
	private String mMessage;
	private boolean needCloseDialog = true;
	private boolean isBig = false;

	private String titleText;
	private String ensureText;
	private String cancelText;
	private boolean hideCancel;

	private TextView mEnsureBtn;

	// 对话框layout
	private int mViewId;

	public CustomDialog(Context context, String message, ActionListener dialogListener) {
		// API 21 and later get the Material no-action-bar dialog theme; older releases fall back
		// to the legacy Theme_Dialog.
		super(context, (Build.VERSION.SDK_INT >= 21) ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
		mContext = context;
		mMessage = message;
		mAbstractDialogListener = dialogListener;

		titleText = "SDK方法检测";
		ensureText = "确定";

		// The cancel text is set, but hideCancel is true, so onCreate removes the cancel button
		// and only the confirm button is shown.
		cancelText = "无";
		hideCancel = true;
		needCloseDialog = true;
		// Always the large layout, so isBig becomes true and onStart applies the screen-relative
		// window size.
		inflateLayoutView(true);
	}

	/**
	 *
	 * @param big
	 *            是否使用大尺寸对话框布局
	 */
	private void inflateLayoutView(boolean big) {
		// The layout id is resolved by name here, and onCreate later passes it to setContentView.
		if (big) {
			isBig = true;
			mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_custom_big");
		} else {
			mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_custom");
		}
	}

	@Override
	public void onClick(final View v) {
		// Confirm dismisses only when needCloseDialog is set and then notifies the listener. Any
		// other view, which in practice is the cancel button, always dismisses before calling
		// onCancel.
		if (v == mEnsureBtn) {
			if (needCloseDialog) {
				dismiss();
			}
			if (mAbstractDialogListener != null) {
				mAbstractDialogListener.onClick(v);
			}
		} else {
			dismiss();
			if (mAbstractDialogListener != null) {
				mAbstractDialogListener.onCancel(v);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window background is made transparent so that only the layout's own background is
		// drawn.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		super.onCreate(savedInstanceState);
		// 对话框整体布局
		setContentView(mViewId);
		mEnsureBtn = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_id_dialog_custom_ensure"));
		if (!TextUtils.isEmpty(ensureText)) {
			mEnsureBtn.setText(ensureText);
		}
		TextView messageView = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_id_dialog_custom_content"));
		if (resetContentDirection) {
			messageView.setGravity(android.view.Gravity.START);
		}
		mEnsureBtn.setOnClickListener(this);
		TextView cancelBtn = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_id_dialog_custom_cancel"));
		if (!TextUtils.isEmpty(cancelText)) {
			cancelBtn.setText(cancelText);
		}
		cancelBtn.setOnClickListener(this);
		// A null or empty message falls back to a fixed placeholder. Anything else is parsed as
		// HTML, so markup in the message is rendered.
		if (TextUtils.isEmpty(mMessage)) {
			messageView.setText("无具体信息提示");
		} else {
			messageView.setText(Html.fromHtml(mMessage));
		}
		if (hideCancel) {
			// 只有一个按钮居中显示
			cancelBtn.setVisibility(View.GONE);
			findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_id_dialog_view_center")).setVisibility(View.GONE);
			// The cast assumes the confirm button sits in a RelativeLayout. Clearing
			// ALIGN_PARENT_RIGHT with 0 and adding CENTER_HORIZONTAL centres the lone button, and
			// setLayoutParams reapplies the changed rules.
			RelativeLayout.LayoutParams ensureBtnlp = (RelativeLayout.LayoutParams) mEnsureBtn.getLayoutParams();
			ensureBtnlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			ensureBtnlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			mEnsureBtn.setLayoutParams(ensureBtnlp);
		}
		if (!TextUtils.isEmpty(titleText)) {
			int titleId = ResourceUtil.getIdIdentifier(mContext, "ok_id_dialog_custom_title");
			// The title view is touched only when its id resolved to something other than -1.
			if (titleId != -1) {
				((TextView) findViewById(titleId)).setVisibility(View.VISIBLE);
				((TextView) findViewById(titleId)).setText(titleText);
			}
		}

		getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);// 窗体属性为普通应用窗口
	}

	/**
	 * 对话框监听
	 * 
	 * 使用抽象类实现类，在需要复写的方法上添加@override
	 */
	public abstract static class ActionListener implements AbstractDialogListener {
		/**
		 * Both callbacks default to no-ops, so a subclass overrides only the events it cares
		 * about.
		 */
		@Override
		public void onClick(View v) { }

		@Override
		public void onCancel(View v) { }
	}

	/**
	 * The interface is private, so outside code can only supply callbacks through the public
	 * ActionListener adapter.
	 */
	private interface AbstractDialogListener {

		/**
		 * 确认按钮被点击时触发
		 * 
		 * @param clickView
		 *            确认按钮
		 */
		void onClick(View clickView);

		/**
		 * 取消按钮被点击时触发
		 * 
		 * @param clickView
		 *            取消按钮
		 */
		void onCancel(View clickView);

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isBig) {
			getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			int orientation = getContext().getResources().getConfiguration().orientation;
			int width;
			int height;
			// The variable names are swapped, but max and min sort out the long and short screen
			// sides. On a 1000x2000 screen in portrait the size is 950 wide (1000×0.95) and 1400
			// high (2000×0.7). In landscape it is 1300 wide (2000×0.65) and 950 high.
			int tempWidth = Resources.getSystem().getDisplayMetrics().heightPixels;
			int tempHeight = Resources.getSystem().getDisplayMetrics().widthPixels;
			int maxVal = Math.max(tempWidth, tempHeight);
			int minVal = Math.min(tempWidth, tempHeight);
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				width = (int) ((minVal) * 0.95F);
				height = (int) ((maxVal) * 0.7F);
			} else {
				height = (int) (minVal * 0.95F);
				width = (int) ((maxVal) * 0.65F);
			}

			android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.width = width;
			lp.height = height;

			getWindow().setAttributes(lp);
		}
	}
}
