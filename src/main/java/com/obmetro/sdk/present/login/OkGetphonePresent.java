/*
 * Fetches a mobile number through a RawResponseViewModel built from the RequestData given at
 * construction, then hands it to the OkLoginPresent passed in so that a free login starts. No view
 * is used: results appear as toasts, and the view and cancel hooks do nothing. getPhone runs the
 * model, and onModelSuccess decrypts the number with a DES helper loaded by name through
 * reflection, keyed by the app key read by MetadataHelper.
 */
package com.obmetro.sdk.present.login;

import android.content.Context;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.TradeInfoResponse;
import com.obmetro.sdk.model.login.RawResponseViewModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OkGetphonePresent implements OkBasePresent {

    private RawResponseViewModel okGetPhoneModel;
    private Context context;
    private OkLoginPresent okLoginPresent;

    public OkGetphonePresent(Context context, OkLoginPresent okLoginPresent, RequestData requestData) {
        this.context = context;
        okGetPhoneModel = new RawResponseViewModel(this, requestData);
        this.okLoginPresent = okLoginPresent;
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
        TradeInfoResponse tradeInfoResponse = (TradeInfoResponse) data;
        String decryptPhone = null;
        // Only a response code of 200000 counts as success; any other code shows the raw response
        // text as a toast and starts no login.
        if (tradeInfoResponse.getCode() == 200000) {
            try {
                // Loading the DES helper by class name keeps it out of compile-time dependencies;
                // each reflection exception below is only printed.
                Class<?> clazz = Class.forName("com.chuanglan.shanyan_sdk.utils.DES");
                Method decrypt_DES = clazz.getMethod("decryptDES", String.class, String.class);
                decryptPhone = (String) decrypt_DES.invoke(clazz.newInstance(), tradeInfoResponse.getMobileName(), MetadataHelper.getShanYanAppKey(context));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            ToastUtil.showRawMsg(context, decryptPhone + " 开始登录");
            // Passes an empty string as the access token, which OkLoginPresent.freeLogin puts into
            // its FreeLoginRequest under task tag 3.
            okLoginPresent.freeLogin(decryptPhone, "");
        } else {
            ToastUtil.showRawMsg(context, tradeInfoResponse.getRawResponse());
        }
    }

    @Override
    public void onModelFail(OkError error) {

    }

    @Override
    public void cancelTask(int type) {

    }

    public void getPhone() {
        if (okGetPhoneModel != null)
            okGetPhoneModel.executeTask();
    }
}
