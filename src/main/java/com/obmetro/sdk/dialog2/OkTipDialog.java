/*
 * Two-button tip dialog with a message, built from the ok_dialog_tip layout and a theme looked up
 * by name through ResourceUtil. Three constructors set the listener and, optionally, the message
 * and both button labels; the labels default to the values held in the fields. Views are found and
 * filled in onCreate. Every click dismisses the dialog before notifying the TipDialogListener, if
 * one is set.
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

public class OkTipDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TipDialogListener mTipDialogListener;
    private int mViewId;
    TextView mExitebt;
    TextView mCancelbt;
    TextView mTextMessage;
    private String mCancelText = "取消";
    private String mEnsureText = "确定";

    private String mMessage;

    public OkTipDialog(Context context, TipDialogListener eDListener) {
        super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
        this.mContext = context;
        this.mTipDialogListener = eDListener;
        mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_tip");
    }

    public OkTipDialog(Context context, String message, TipDialogListener eDListener) {
        super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
        this.mContext = context;
        this.mMessage = message;
        this.mTipDialogListener = eDListener;
        mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_tip");
    }

    /**
     * The ensure label comes before the cancel label in the argument list.
     */
    public OkTipDialog(Context context, String message, String ensureText, String cancelText, TipDialogListener eDListener) {
        super(context, ResourceUtil.getStyleIdentifier(context, "ok_Dialog_theme"));
        this.mContext = context;
        this.mMessage = message;
        this.mCancelText = cancelText;
        this.mEnsureText = ensureText;
        this.mTipDialogListener = eDListener;
        mViewId = ResourceUtil.getLayoutIdentifier(mContext, "ok_dialog_tip");
    }

    @Override
    public void onClick(View v) {
        // Unlike OkExitDialog, both buttons dismiss before the listener runs, so the listener is
        // called on an already dismissed dialog. The ensure button maps to onClick and any other
        // view to onCancel.
        if (v == mExitebt) {
            dismiss();
            if (mTipDialogListener != null) {
                mTipDialogListener.onClick(v);
            }
        } else {
            dismiss();
            if (mTipDialogListener != null) {
                mTipDialogListener.onCancel(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mViewId);
        // Labels are applied here rather than in the constructors because the views exist only
        // after setContentView.
        mExitebt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_dialog_tip_exit"));
        mExitebt.setText(mEnsureText);
        mCancelbt = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_dialog_tip_cancel"));
        mCancelbt.setText(mCancelText);
        mTextMessage = (TextView) findViewById(ResourceUtil.getIdIdentifier(mContext, "ok_dialog_tip_textView"));
        mExitebt.setOnClickListener(this);
        mCancelbt.setOnClickListener(this);
        // A null or empty message falls back to the built-in default text.
        if (TextUtils.isEmpty(mMessage)) {
            mTextMessage.setText("提示，可取消");
        } else {
            mTextMessage.setText(mMessage);
        }
        // The window is set to the regular application window type.
        Window window = getWindow();
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    public interface TipDialogListener {
        void onClick(View v);

        void onCancel(View v);
    }
}
