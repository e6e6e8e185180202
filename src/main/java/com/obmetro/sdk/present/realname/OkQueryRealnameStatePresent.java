/*
 * Queries a user's real-name status and reacts through a dialog rather than a view. Callers attach
 * an OkBaseDialog, then call doQueryRealnameState with one of three task codes. PayQueryModel
 * returns the result to onModelSuccess or onModelFail, where curTask picks the branch and mUid
 * names the user whose status is written to shared preferences. The plain query queues the dialog
 * for unverified users, the user-centre query fills the dialog with the outcome, and the rebate
 * query shows the dialog. The view methods do nothing, so this class never reports through
 * OkBaseView.
 */
package com.obmetro.sdk.present.realname;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.dialog2.OkBaseDialog;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RealNameStateRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.RealNameInfoResponse;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseView;

/**
 * 查询实名制状态，如果未实名制，或者未成年，则开启提示
 *
 */

public class OkQueryRealnameStatePresent implements OkBasePresent {

    /**
     * Task codes for doQueryRealnameState. They select the branch in onModelSuccess, and only the
     * user-centre code gives a failure toast.
     */
    public static final int QUERY_REALNAME_STATE_TASK = 3000;
    public static final int USERCENTER_QUERY_REALNAME_STATE_TASK = 3001;
    public static final int REBATE_QUERY_REALNAME_STATE_TASK = 3002;

    private Context mCtx;
    private OkBaseDialog okBaseDialog;
    /**
     * Set on each query and read by the callbacks, so a new query started before the old one
     * returns changes how the old result is handled.
     */
    private int curTask;
    private String mUid;

    public OkQueryRealnameStatePresent(Context mCtx){
        this.mCtx = mCtx;
    }

    /**
     * Must be called before a success arrives, because onModelSuccess uses the dialog for every
     * task. The plain query casts it to OkRealNameDialog when the state is non-zero, and the
     * user-centre task casts it to OkUserCenterDialog.
     */
    public void attachDialog(OkBaseDialog dialog) {
        this.okBaseDialog = dialog;
    }

    @Override
    public void attachView(OkBaseView view) {

    }

    @Override
    public void detachView(OkBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void cancelTask(int taskCode) {

    }

    /**
     * 查询用户实名制信息
     *
     * @param curTask      当前需要请求的任务
     * @param uid          当前查询实名状态的用户ID
     * @param username     当前查询实名状态的用户名
     */
    public void doQueryRealnameState(int curTask, String uid, String username) {
        OkLogger.d(curTask + "");
        this.curTask = curTask;
        mUid = uid;
        RealNameStateRequest request = new RealNameStateRequest(mCtx, uid, username);
        // The model is a local variable, so this presenter keeps no handle to it after the call.
        com.obmetro.sdk.model.payquery.PayQueryModel model = new com.obmetro.sdk.model.payquery.PayQueryModel(this, request);
        model.executeTask();
    }


    @Override
    public void onModelFail(OkError error) {
        // Only the user-centre query tells the user of a failure, with a fixed message when the
        // error carries none. The other tasks fail silently.
        if(curTask == USERCENTER_QUERY_REALNAME_STATE_TASK){
            String msg = error.getMsg();
            if(TextUtils.isEmpty(msg)){
                msg = "查询实名状态失败";
            }
            ToastUtil.showRawMsg(mCtx, msg);
        }

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The dialog is made non-cancellable for every task before a branch is picked, including
        // results that never show it.
        okBaseDialog.setCancelable(false);
        okBaseDialog.setCanceledOnTouchOutside(false);
        if (curTask == QUERY_REALNAME_STATE_TASK) {
            RealNameInfoResponse response = (RealNameInfoResponse) data;
            int state = response.getState();
            // Any non-zero state counts as unverified: the dialog is handed to DialogManager and
            // false is saved. State 2 also runs cancelCloseButtonAndToast with the given resource
            // name.
            if(state != 0){
                DialogManager.getInstance().addDialog(okBaseDialog);
                ((OkRealNameDialog)okBaseDialog).closeButtonDefault();
                if(state == 2){
                    if(okBaseDialog instanceof OkRealNameDialog){
                        OkRealNameDialog realNameDialog = (OkRealNameDialog) okBaseDialog;
                        realNameDialog.cancelCloseButtonAndToast("ok_real_name_authentication_mark");
                    }
                }

                SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
            }else{
                // With state 0 the saved status is true only when an ID card number came back; an
                // empty card is still saved as false.
                if(!TextUtils.isEmpty(response.getIdCard())){
                    SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);
                }else{
                    SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
                }
                int needRequest = response.getAdult();
                boolean isOpenAnti = DataCacheHandler.isAntiAddiction();
                // Polling starts only when the adult flag is 0 and anti-addiction is on. Any
                // earlier polling is cancelled first so that only one runs. The context must be an
                // Activity for the cast.
                if (needRequest == 0 && isOpenAnti) {
                    // 防沉迷
                    OkRealNamePollingUtils.cancelPolling();
                    OkRealNamePollingUtils.startPolling((Activity) mCtx, 1, 0, 1);
                }
            }
        } else if (curTask == USERCENTER_QUERY_REALNAME_STATE_TASK) {
            OkUserCenterDialog userCenterDialog = (OkUserCenterDialog) okBaseDialog;
            RealNameInfoResponse response = (RealNameInfoResponse) data;
            // Here a non-zero state shows the auth form and state 0 shows the name and ID card.
            // Unlike the plain query, this branch does not check whether the ID card is empty.
            if(response.getState() != 0){
                userCenterDialog.showRealNameAuth();
                SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
            }else{
                userCenterDialog.showRealNameAuthSuccess(response.getCname(), response.getIdCard());
                SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);
            }
        } else if (curTask == REBATE_QUERY_REALNAME_STATE_TASK) {
            Log.i("===============", "onModelSuccess: REBATE_QUERY_REALNAME_STATE_TASK");
            RealNameInfoResponse response = (RealNameInfoResponse) data;
            if (response.getState() != 0) {
                // 未进行实名
                if (!DialogManager.getInstance().isOkRealNameDialogShowing) {
                    okBaseDialog.show();
                }
                SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, false);
            } else {
                SharedPreferenceUtil.saveUserRealNameStatus(mCtx, mUid, true);
            }
        }
    }
}
