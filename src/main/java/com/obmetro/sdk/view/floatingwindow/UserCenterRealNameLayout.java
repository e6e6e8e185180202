/*
 * Collects a real name and identity card number inside the user center dialog, checks them
 * locally, and submits them through RealNamePresent, which reports back via onPresentSuccess or
 * onPresentError. initPresenter attaches this layout as the presenter's view, and initView
 * inflates the form into the dialog's container and wires the back and confirm buttons to onClick.
 * The trimmed values read on confirm are kept in fields so the success handler can pass them on to
 * the dialog's success screen. An accepted check also records the user's real-name status in
 * preferences and, when anti-addiction is on, resets the polling.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.AgeCheckResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.present.realname.RealNamePresent;
import com.obmetro.sdk.utils.EditTextUtil;
import com.obmetro.sdk.utils.RegExpUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.sdk.view.OkBaseLayout;

/**
 * 实名认证 二级界面
 */

public class UserCenterRealNameLayout extends OkBaseLayout {

    /**
     * Resource ids here and below are looked up by name once and cached, with zero meaning not yet
     * resolved.
     */
    private int mLayoutId;

    private View mBack;
    private int mBackId;
    private EditText mRealNameEt;
    private int mRealNameId;
    private EditText mIdentityCardNumEt;
    private int mIdentityCardNumId;
    private TextView mRealNameInvalid;
    private int mRealNameInvalidId;
    private TextView mIdentityCarNumInvalid;
    private int mIdentityCarNumInvalidId;
    private Button mOkBtn;
    private int mOkId;

    /**
     * Inflated only on the first initView call and reused afterwards, so text typed into the
     * fields is still there when the screen is shown again.
     */
    private View mLayoutView;
    private OkUserCenterDialog okUserCenterDialog;

    private RealNamePresent okRealnamePresent;

    public UserCenterRealNameLayout(Activity ctx, OkUserCenterDialog okUserCenterDialog) {
        super(ctx);
        this.okUserCenterDialog = okUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        // The presenter is created once and reused, while attachView runs on every call so results
        // keep reaching this layout.
        if (okRealnamePresent == null) {
            okRealnamePresent = new RealNamePresent(mCtx);
        }
        okRealnamePresent.attachView(this);
    }

    @Override
    protected void initView() {
        if (mLayoutId == 0) {
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_real_name_authentication");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        // Runs on each initView call and puts this form back into the dialog's shared container in
        // place of whatever screen was there.
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId == 0) {
            mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_real_name_back");
        }
        if (mRealNameId == 0) {
            mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et");

        }
        if (mIdentityCardNumId == 0) {
            mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx,
                    "identity_card_num_et");

        }
        if (mRealNameInvalidId == 0) {
            mRealNameInvalidId = ResourceUtil.getIdIdentifier(mCtx, "real_name_et_invalid");
        }
        if (mIdentityCarNumInvalidId == 0) {
            mIdentityCarNumInvalidId = ResourceUtil.getIdIdentifier(mCtx, "identity_card_num_et_invalid");
        }
        if (mOkId == 0) {
            mOkId = ResourceUtil.getIdIdentifier(mCtx, "ok_btn");
        }

        mBack = mLayoutView.findViewById(mBackId);
        mRealNameEt = (EditText) mLayoutView.findViewById(mRealNameId);
        EditTextUtil.applyInputFilter(mRealNameEt);
        // The error labels are looked up further down; this listener only reads them when focus
        // changes, which happens after initView has finished.
        mRealNameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIdentityCarNumInvalid.isCursorVisible()) {
                        mRealNameInvalid.setVisibility(View.GONE);
                    }
                }

            }
        });


        mIdentityCardNumEt = (EditText) mLayoutView.findViewById(mIdentityCardNumId);

        EditTextUtil.applyInputFilter(mIdentityCardNumEt);
        // Gaining focus hides the identity card error label, so a message left from a failed
        // submit goes away when the user returns to correct the field.
        mIdentityCardNumEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mIdentityCardNumEt.isCursorVisible()) {
                        mIdentityCarNumInvalid.setVisibility(View.GONE);
                    }
                }
            }
        });
        mOkBtn = (Button) mLayoutView.findViewById(mOkId);

        mRealNameInvalid = (TextView) mLayoutView.findViewById(mRealNameInvalidId);
        mIdentityCarNumInvalid = (TextView) mLayoutView.findViewById(mIdentityCarNumInvalidId);
        mBack.setOnClickListener(this);

        mOkBtn.setOnClickListener(this);


        restoreState();
    }

    /**
     * Unlike the back button handled in onClick, this path also hides both error labels before
     * leaving.
     */
    public void onBack() {
        if (okUserCenterDialog != null) {
            okUserCenterDialog.showMine();
        }

        mRealNameInvalid.setVisibility(View.GONE);
        mIdentityCarNumInvalid.setVisibility(View.GONE);
    }

    private String realname;
    private String idcard;

    @Override
    public void onClick(View view) {
        if (mBack == view) {
            okUserCenterDialog.showMine();
        } else if (mOkBtn == view) {
            // Both values are trimmed and kept in fields because onPresentSuccess needs them later
            // to fill the success screen.
            realname = mRealNameEt.getText().toString().trim();
            idcard = mIdentityCardNumEt.getText().toString().trim();
            // Checks run in order and stop at the first failure: empty name, then empty card
            // number, then card format. Only one error label is set per tap; for example, a filled
            // name with an empty card number shows only the card error.
            if (realname.equals("")) {
                mRealNameInvalid.setText("无效\n信息");
                mRealNameInvalid.setVisibility(View.VISIBLE);
                mRealNameEt.setHint("请输入您的姓名");
            } else if (idcard.equals("")) {
                mIdentityCarNumInvalid.setText("无效\n信息");
                mIdentityCarNumInvalid.setVisibility(View.VISIBLE);
                mIdentityCardNumEt.setHint("请输入您的身份证号码");
            } else if (!RegExpUtil.matchIdentityCardNum(idcard)) {
                mIdentityCarNumInvalid.setText("无效\n信息");
                mIdentityCarNumInvalid.setVisibility(View.VISIBLE);
                mIdentityCardNumEt.setHint("身份证需为18位,请重新输入");
            } else {
                // Both local checks passed, so the stored user id and username go to the presenter
                // together with the card number and name.
                String userId = SharedPreferenceUtil.getUserId(mCtx);
                String username = SharedPreferenceUtil.getUsername(mCtx);
                okRealnamePresent.submitRealName(userId, username, idcard, realname);
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int opeId, ResponseData response) {
        // The cast means the presenter must deliver an AgeCheckResponse for this operation; a
        // getState() of 0 is treated as a rejected check.
        AgeCheckResponse ageCheckResponse = (AgeCheckResponse) response;
        if (ageCheckResponse.getState() == 0) {
            // 请求失败,提示用户
            ToastUtil.showRawMsg(mCtx, ageCheckResponse.getMsg());

            String userId = SharedPreferenceUtil.getUserId(mCtx);
            // The status is saved per user id, so a rejected check marks the current user as not
            // verified.
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, userId, false);
        } else {
            String userId = SharedPreferenceUtil.getUserId(mCtx);
            SharedPreferenceUtil.saveUserRealNameStatus(mCtx, userId, true);

            okUserCenterDialog.showRealNameAuthSuccess(realname, idcard);
            // With anti-addiction on, any running polling is cancelled first and started again
            // only when getAdult() returns 0; for any other value polling stays stopped.
            if (DataCacheHandler.isAntiAddiction()) {
                OkRealNamePollingUtils.cancelPolling();
                if (ageCheckResponse.getAdult() == 0) {
                    OkRealNamePollingUtils.startPolling(mGameAct, 1, 0, 1);
                }
            }
        }
    }

    @Override
    public void onPresentError(int opeId, OkError error) {

        String errorMsg = error.getMsg();
        // A null or empty message falls back to a fixed failure text so the toast is never blank.
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "实名失败";
        }

        ToastUtil.showRawMsg(mCtx, errorMsg);
    }


    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

}
