/*
 * Shows a real-name form, with a name and an 18-character ID number, inside OkRealNameDialog and
 * submits it through RealNamePresent. initView sets the dialog's content, finds the widgets by
 * resource name and hides the error line; onClick checks the inputs locally and calls
 * submitRealName with the stored user id and username. The presenter callbacks either show the
 * server message on the error line or record the user as verified, dismiss the dialog and, when
 * anti-addiction is on, reset real-name polling. cancelCloseButtonAndToast and closeButtonDefault
 * swap the close button's listener, but only once initView has found the button.
 */
package com.obmetro.sdk.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.dialog2.OkTipDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.AgeCheckResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.realname.RealNamePresent;
import com.obmetro.sdk.utils.EditTextUtil;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseLayout;

public class OkRealNameAuthenticationLayout extends OkBaseLayout{

    private OkRealNameDialog okRealNameDialog;
    private int mLayoutId;
    private ImageView mCloseIv;
    private int mCloseId;
    private EditText mRealNameEt;
    private int mRealNameId;
    private EditText mIdentityCardNumEt;
    private int mIdentityCardNumId;
    private TextView mAuthenticationErrorTv;
    private int mAuthenticationErrorId;
    private Button mOkBtn;
    /**
     * Resource ids are looked up by name on the first initView and cached; zero means not yet
     * resolved.
     */
    private int mOkId;

    private RealNamePresent okRealnamePresent;


    public OkRealNameAuthenticationLayout(Activity activity, OkRealNameDialog okRealNameDialog) {
        super(activity);
        this.okRealNameDialog = okRealNameDialog;
    }

    /**
     * 身份证号码合法性
     */
    public interface IdentityCardNumState {
        /**
         * 合法
         */
        int match = 0;
        /**
         * 不完整
         */
        int incomplete = 1;
        /**
         * 不存在
         */
        int inexistence = 2;
    }

    /**
     * 检查输入的身份证号码
     *
     * @param identityCardNum
     * @return 返回是否合法 {@link IdentityCardNumState}
     */
    private int checkIdentityCardNum(String identityCardNum) {

        // Length is checked before the pattern: a 17-character input returns incomplete without
        // calling RegExpUtil, while an 18-character one returns inexistence if the pattern rejects
        // it, otherwise match.
        if (identityCardNum.length() != 18) {
            return IdentityCardNumState.incomplete;
        } else if (!RegExpUtil.matchIdentityCardNum(identityCardNum)) {
            return IdentityCardNumState.inexistence;
        } else {
            return IdentityCardNumState.match;
        }
    }

    /**
     * 禁用EditText Enter输入功能
     * @param et
     */
    private void setOnEnterKeyUnable(EditText et) {

        EditTextUtil.disableEnterKey(et);
    }

    /**
     * 替换实名认证窗口关闭按钮的点击事件，点击时弹出提示对话框
     * @param tip 提示语
     */
    public void cancelCloseButtonAndToast(final String tip){

        // initView installs the default listener again, so this replacement lasts only if it is
        // made after initView.
        if (mCloseIv != null){
            mCloseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //点击实名认证叉号icon  弹出提示
                    if (!TextUtils.isEmpty(tip)){
                        // tip is a string resource name, resolved each time the button is clicked.
                        String rtnMsg =  ResourceUtil.getStringByName(mGameAct.getApplicationContext(), tip);
                        OkTipDialog dialog =  new OkTipDialog(mGameAct, rtnMsg, "实名", "切换账号",
                                new OkTipDialog.TipDialogListener() {
                                    @Override
                                    public void onCancel(View view) {
                                        //切换账号
                                        DataCacheHandler.clearLocalTokenAndSwitchService(mGameAct);

                                        //有注销回调则通知接入方，否则直接退出游戏
                                        OkCallback<Void> mLogoutListener=DataCacheHandler.getLogoutListener();
                                        if (mLogoutListener != null){

                                            mLogoutListener.onSuccess(null);
                                        } else {

                                            OkAppUtil.exitGameProcess(mGameAct);
                                        }

                                        okRealNameDialog.dismiss();
                                    }

                                    @Override
                                    public void onClick(View view) { }
                                });
                        // The tip cannot be dismissed by back or an outside touch, so the user has
                        // to pick one of its buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * 恢复关闭按钮默认的点击事件
     */
    public void closeButtonDefault(){

        if (mCloseIv != null){
            // Puts back this layout's onClick, whose close branch dismisses the form.
            mCloseIv.setOnClickListener(this);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is built once and re-attached on each call.
        if (okRealnamePresent==null) okRealnamePresent=new RealNamePresent(mCtx);
        okRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId==0) {
            mLayoutId= ResourceUtil.getLayoutIdentifier(mCtx,"ok_real_name_authentication");
        }
        // The layout is set by id on the dialog, so the widget lookups below go through the dialog
        // rather than an inflated view.
        okRealNameDialog.setContentView(mLayoutId);

        if (mCloseId==0) {
            mCloseId=ResourceUtil.getIdIdentifier(mCtx,"ok_real_name_close_iv");
        }

        if (mRealNameId==0) {
            mRealNameId=ResourceUtil.getIdIdentifier(mCtx,"ok_real_name_et");
        }

        if (mIdentityCardNumId==0){
            mIdentityCardNumId=ResourceUtil.getIdIdentifier(mCtx,"ok_identity_card_num_et");
        }

        if (mAuthenticationErrorId==0) {
            mAuthenticationErrorId=ResourceUtil.getIdIdentifier(mCtx,"ok_authentication_error_tv");
        }

        if (mOkId==0){
            mOkId=ResourceUtil.getIdIdentifier(mCtx,"ok_real_name_ok_btn");
        }

        mCloseIv= (ImageView) okRealNameDialog.findViewById(mCloseId);
        mRealNameEt= (EditText) okRealNameDialog.findViewById(mRealNameId);
        mIdentityCardNumEt= (EditText) okRealNameDialog.findViewById(mIdentityCardNumId);
        mAuthenticationErrorTv= (TextView) okRealNameDialog.findViewById(mAuthenticationErrorId);
        mOkBtn= (Button) okRealNameDialog.findViewById(mOkId);

        mCloseIv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the error line's space in the layout.
        mAuthenticationErrorTv.setVisibility(View.INVISIBLE);

        // The Enter key is disabled on both inputs.
        setOnEnterKeyUnable(mRealNameEt);
        setOnEnterKeyUnable(mIdentityCardNumEt);
    }

    @Override
    public void onClick(View v) {
        if (mCloseIv == v) {
            okRealNameDialog.dismiss();
            // With anti-addiction on, any running poll is cancelled and a new one is started with
            // arguments 0, 0, 1.
            if (DataCacheHandler.isAntiAddiction()) {
                OkRealNamePollingUtils.cancelPolling();
                OkRealNamePollingUtils.startPolling(mGameAct, 0, 0, 1);
            }
        } else if (mOkBtn == v) {
            // Checks run in order (empty name, empty ID, ID length) and only the first failure is
            // shown.
            String realName = mRealNameEt.getEditableText().toString().trim();
            String identityCardNum = mIdentityCardNumEt.getEditableText().toString().trim();

            if (realName.equals("")){
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("请输入您的姓名");
            }else if (identityCardNum.equals("")){
                mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                mAuthenticationErrorTv.setText("请输入您的身份证号码");
            }else {
                // A length other than 18 is the only ID error reported locally.
                if (checkIdentityCardNum(identityCardNum) == IdentityCardNumState.incomplete){
                    mAuthenticationErrorTv.setVisibility(View.VISIBLE);
                    mAuthenticationErrorTv.setText("身份证需为18位");
                }else {
                    // The stored username is passed in the phone slot of submitRealName.
                    String userId = SharedPreferenceUtil.getUserId(mCtx);
                    String phone = SharedPreferenceUtil.getUsername(mCtx);
                    okRealnamePresent.submitRealName(userId, phone, identityCardNum, realName);
                }
            }
        }
    }

    /**
     * No form state is kept, so re-inflation starts with empty inputs.
     */
    @Override
    protected void saveState() {
    }

    @Override
    protected void restoreState() {
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int requestType, OkError error) {

        // Falls back to a generic failure text when the server message is empty.
        String errorStr=error.getMsg();

        if (TextUtils.isEmpty(errorStr)){
            errorStr="实名失败";
        }

        mAuthenticationErrorTv.setText(errorStr);
        mAuthenticationErrorTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPresentSuccess(int requestType, ResponseData response) {

        // A state of 0 means verification failed and shows the server's message; any other value
        // is taken as success.
        AgeCheckResponse response1= (AgeCheckResponse) response;
        int state=response1.getState();

        if (state==0){
            mAuthenticationErrorTv.setText(response1.getMsg());
            mAuthenticationErrorTv.setVisibility(View.VISIBLE);
        }else {
            // The verified flag is stored under the current user id before the form is dismissed.
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, SharedPreferenceUtil.getUserId(mCtx), true);
            ToastUtil.showRawMsg(mCtx, "实名成功");
            okRealNameDialog.dismiss();
            if (DataCacheHandler.isAntiAddiction()) {
                OkRealNamePollingUtils.cancelPolling();
                //判断已实名是否成年
                if (response1.getAdult() == 0) {
                    OkRealNamePollingUtils.startPolling(mGameAct, 1, 0, 1);//未成年
                }
            }
        }

    }
}
