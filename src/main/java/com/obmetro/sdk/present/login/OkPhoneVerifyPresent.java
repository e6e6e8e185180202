/*
 * Checks whether the phone number in the RequestData given at construction belongs to this device,
 * using a SuccessOnlyViewModel, and shows the outcome as a toast. No view is involved, so the view
 * hooks and cancelTask do nothing and isViewAttached always returns false. phoneVerify runs the
 * model, which calls back onModelSuccess.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.VerifyResponse;
import com.obmetro.sdk.model.login.SuccessOnlyViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseView;

public class OkPhoneVerifyPresent implements OkBasePresent {

    private SuccessOnlyViewModel okPhoneVerifyModel;
    private Context context;

    public OkPhoneVerifyPresent(Context context,RequestData requestData){
        this.context = context;
        okPhoneVerifyModel = new SuccessOnlyViewModel(this, requestData);
    }

    @Override
    public void attachView(OkBaseView mvpView) {

    }

    @Override
    public void detachView(OkBaseView mvpView) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        //check the server response code here
        VerifyResponse verifyResponse = (VerifyResponse)data;
        // A code of 200000 means the check ran; getIsVerify then picks the toast: 1 for this
        // device, 0 for another device, any other value for a failed check. Any other code shows
        // the raw response.
        if (verifyResponse.getCode() == 200000) {
            int result = verifyResponse.getIsVerify();
            if (result == 1) {
                ToastUtil.showRawMsg(context,"校验结果：本机");
            } else if (result == 0) {
                ToastUtil.showRawMsg(context,"校验结果：非本机");
            } else {
                ToastUtil.showRawMsg(context,"校验结果：校验失败");
            }
        } else {
            ToastUtil.showRawMsg(context,verifyResponse.getRawResponse());
        }
    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void cancelTask(int type) {

    }

    public void phoneVerify(){
        if(null != okPhoneVerifyModel )
            okPhoneVerifyModel.executeTask();
    }
}
