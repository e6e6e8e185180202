/*
 * Shows a loading dialog, runs a signed request and parses the reply as a RebateDownloadResponse
 * before reporting to the presenter. The dialog opens in the constructor, so it is already visible
 * when executeTask is called. handleResponse fails on an empty reply, a nonzero code or a failed
 * signature check, and succeeds otherwise. Each outcome method dismisses the dialog before calling
 * the presenter.
 */
package com.obmetro.sdk.privated.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.privated.rebate.response.RebateDownloadResponse;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.widget.OkLoadingView;

public class ChargeModel extends OkViewModel {
    private OkLoadingView loadingView;
    public ChargeModel(Context mContext, OkBasePresent r2Present, RequestData request) {
        super(r2Present, request);
        if (loadingView == null) {
            int loading2StyleId = ResourceUtil.b(mContext, "ok_new_loadingDialogStyle");
            // Throws ClassCastException unless the context passed in is an Activity.
            loadingView = new OkLoadingView((Activity) mContext, loading2StyleId);
            loadingView.setCanceledOnTouchOutside(false);
            loadingView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // The only way out of the dialog besides a result; it calls the inherited
                    // cancelTask.
                    cancelTask();
                }
            });
        }
        loadingView.show();
    }


    public void dismissLoading(){
        if(loadingView!=null){
            loadingView.dismiss();
        }
    }

    @Override
    protected void handleResponse(String content) {
        // Empty or null content is reported as NULL_ERROR without building a response object.
        if (TextUtils.isEmpty(content)) {
            onOpFail(OkConstants.NULL_ERROR);
        } else {
            RebateDownloadResponse mR2Response = new RebateDownloadResponse(content);
            int code = mR2Response.getCode();
            // A nonzero code such as 2 skips the signature check and is copied, with its message,
            // into a new OkError.
            if (code == 0) {
                // 校验数据签名
                if (mR2Response.validateSign()) {
                    onOpSuccess(mR2Response);

                } else {
                    // A reply with code 0 but a failed signature is treated as ILLEGAL_ERROR, not
                    // as success.
                    onOpFail(OkConstants.ILLEGAL_ERROR);// 签名错误
                }
            } else {
                OkError error = new OkError();
                error.setCode(code);
                error.setMsg(mR2Response.getMsg());
                onOpFail(error);
            }
        }
    }

    @Override
    public void onOpFail(OkError error) {
        dismissLoading();
        mR2Present.onModelFail(error);
    }

    @Override
    public void onOpSuccess(ResponseData response) {
        // The dialog closes on success as well as on failure, so it never outlives the request's
        // result.
        dismissLoading();
        mR2Present.onModelSuccess(response);
    }
}
