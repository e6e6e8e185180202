/*
 * Base for SDK screens bound to a game Activity. It owns one lazily created loading dialog that
 * showLoading and dismissLoading share. init runs the subclass hooks initView then initPresenter,
 * so a presenter can rely on the views already existing.
 */
package com.obmetro.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

/**
 * UI 视图的基类
 */
public abstract class OkBaseLayout implements View.OnClickListener, OkBaseView {
    private OkLoadingView mR2LoadingDialog;
    protected Activity mGameAct;
    protected Context mCtx;

    public OkBaseLayout(Activity ctx) {
        mGameAct = ctx;
        // The application context is used only for resource lookup; the dialog itself is built on
        // the Activity.
        mCtx = mGameAct.getApplicationContext();
    }

    @Override
    public void showLoading() {
        OkLogger.d("showLoading is called");
        if(mR2LoadingDialog == null){
            int loadingDialogStyle = ResourceUtil.getStyleIdentifier(mCtx,"ok_new_loadingDialogStyle");
            mR2LoadingDialog=new OkLoadingView(mGameAct,loadingDialogStyle);
            mR2LoadingDialog.setCanceledOnTouchOutside(false);
            // Any cancel of the dialog is forwarded to the subclass hook, while touches outside it
            // do not cancel it.
            mR2LoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLoadingDialogCancel();
                }
            });
        }
        mR2LoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading has never run.
        if(mR2LoadingDialog != null){
            mR2LoadingDialog.dismiss();
        }
    }

    public void init() {
        initView();
        initPresenter();
    }

	protected abstract void initPresenter();

	protected abstract void initView();

	protected abstract void saveState();

	protected abstract void restoreState();
	
	protected abstract void onLoadingDialogCancel();
}
