/*
 * Builds the user-center "mine" page inside the floating dialog. initView inflates the layout once
 * into the dialog's container, looks up the menu items and text views, and wires their click and
 * touch handlers. initPresenter writes to those text views, so initView must have run first. It
 * fills the name and ID either from stored preferences or from a user-detail query, and it also
 * starts an account query. Presenter results come back through onPresentSuccess and
 * onPresentError, keyed by request id. The phone value stored there decides whether the password
 * and account-safety items open the bind screen.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.BoundPhoneResponse;
import com.obmetro.sdk.entity.response.NewMessageResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.present.account.AccountPresent;
import com.obmetro.sdk.present.bind.GetBindPhonePresent;
import com.obmetro.sdk.present.login2.UserDetailPresent;
import com.obmetro.sdk.present.realname.OkQueryRealnameStatePresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;
import com.obmetro.sdk.widget.CustomDialog;

/**
 * 悬浮窗口个人中心界面UI类
 */
public class UserCenterMineLayout extends OkBaseLayout implements View.OnClickListener, View.OnTouchListener {

    private int back_id;

    private int red_dot_id;

    /**
     * 修改密码 菜单选项
     */
    private int modify_password_item_id;

    /**
     * 账号安全 菜单选项
     */
    private int account_safe_item_id;

    /**
     * 实名认证 菜单选项
     */
    private int real_name_item_id;

    private int news_id;

    /**
     * 退出登陆 菜单选项
     */
    private int logout_item_id;

    /**
     * 联系我们菜单选项
     */
    private int contact_us_item_id;

    private int user_name_id;

    private int user_id;


    private int version_code_id;

    /**
     * 用户名
     */
    TextView mUserName;

    /**
     * 用户唯一ID
     */
    TextView mUserId;

    /**
     * 版本号
     */
    TextView mVersionCode;

    /**
     * 返回按钮
     */
    ImageView mBack;

    /**
     * 修改密码 按钮
     */
    View mModifyPasswordItem;

    /**
     * 账号安全 按钮
     */
    View mAccountSafeItem;
    /**
     * 实名认证 按钮
     */
    View mRealNameItem;
    /**
     * 消息按钮
     */
    View mNewsItem;

    /**
     * 退出按钮
     */
    View mLogoutItem;

    /**
     * 小红点
     */
    View mRedDot;


    /**
     * 本界面布局ID值
     */
    private int mLayoutId;

    /**
     * 本界面顶层View
     */
    View mLayoutView;

    /**
     * Null until setBackClickListener is called; the back image's handler does nothing while it is
     * null.
     */
    private View.OnClickListener mBackListener = null;


    /**
     * Keeps the activity separately from the base class's mCtx; initView resolves most resources
     * through it, and the dialog receives every screen switch.
     */
    public UserCenterMineLayout(Activity act, OkUserCenterDialog dialog) {
        super(act);
        this.act = act;
        this.okUserCenterDialog = dialog;
    }


    @Override
    public void dismissLoading() {
    }

    private Activity act;

    @Override
    protected void initPresenter() {

        // The presenter is created once and re-attached on every call, so repeated initialisation
        // reuses it.
        if (okQueryUserDetailInfoPresent == null) {
            okQueryUserDetailInfoPresent = new UserDetailPresent(act);
        }
        okQueryUserDetailInfoPresent.attachView(this);

        username = SharedPreferenceUtil.getUsername(act);
        uid = SharedPreferenceUtil.getUserId(act);

        // With no stored username, the page is filled from preferences without a network call;
        // otherwise the user-detail query fills it later in onPresentSuccess.
        if (username.equals("")) {
            phone = SharedPreferenceUtil.getPhone(act);

            // Null, "0", "" and a single space all count as no phone, so the guest label is shown
            // instead.
            if (phone == null || "0".equals(phone) || "".equals(phone) || " ".equals(phone)) {
                mUserName.setText("游客");

            } else {
                mUserName.setText(phone);
            }
            mUserId.setText(uid);
            // Clears phone after it is displayed, so until a user-detail response sets it, both
            // menu handlers treat the account as having no bound phone and open the bind screen.
            phone = "";
            mVersionCode.setText("版本号  v2.4");

        } else {
            okQueryUserDetailInfoPresent.queryUserDetail(username);
        }

        // A fresh AccountPresent is made on each call; its result is routed through this class's
        // onPresentSuccess and onPresentError like the others.
        AccountPresent okPresent = new AccountPresent(mCtx);
        okPresent.attachView(this);
        okPresent.queryAccount(SharedPreferenceUtil.getUserId(mCtx));

    }

    private OkUserCenterDialog okUserCenterDialog;

    @Override
    public void initView() {
        mLayoutId = ResourceUtil.getLayoutIdentifier(act, "ok_user_center_mine");
        // Inflated only the first time, so later initView calls reattach the same view tree with
        // its current text.
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(act).inflate(mLayoutId, null);
        }
        // Hands the page to the dialog, which shows it as its current content.
        okUserCenterDialog.setViewContainerContent(mLayoutView);
        modify_password_item_id = ResourceUtil.getIdIdentifier(act, "user_center_modify_password_item");
        mModifyPasswordItem = mLayoutView.findViewById(modify_password_item_id);
        account_safe_item_id = ResourceUtil.getIdIdentifier(act, "user_center_account_safe_item");
        mAccountSafeItem = mLayoutView.findViewById(account_safe_item_id);
        real_name_item_id = ResourceUtil.getIdIdentifier(act, "user_center_real_name_item");
        mRealNameItem = mLayoutView.findViewById(real_name_item_id);
        news_id = ResourceUtil.getIdIdentifier(act, "user_center_news_item");
        mNewsItem = mLayoutView.findViewById(news_id);
        logout_item_id = ResourceUtil.getIdIdentifier(act, "user_center_logout_item");
        mLogoutItem = mLayoutView.findViewById(logout_item_id);


        red_dot_id = ResourceUtil.getIdIdentifier(mCtx, "news_red_dot");
        // Looked up in the dialog rather than in mLayoutView, so the red dot belongs to the
        // dialog's own views and outlives page switches.
        mRedDot = okUserCenterDialog.findViewById(red_dot_id);

        user_name_id = ResourceUtil.getIdIdentifier(act, "user_center_username");
        user_id = ResourceUtil.getIdIdentifier(act, "user_center_userId");
        version_code_id = ResourceUtil.getIdIdentifier(act, "user_center_versionCode");

        mUserName = (TextView) mLayoutView.findViewById(user_name_id);
        mUserId = (TextView) mLayoutView.findViewById(user_id);
        mVersionCode = (TextView) mLayoutView.findViewById(version_code_id);

        back_id = ResourceUtil.getIdIdentifier(act, "user_center_account_info_back_img");
        mBack = (ImageView) mLayoutView.findViewById(back_id);

        // The back image only forwards the click, so what "back" does is decided by whoever calls
        // setBackClickListener.
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick(v);
                }
            }
        });

        View info = mLayoutView.findViewById(ResourceUtil.getIdIdentifier(act, "user_center_account_info_icon"));
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both OkSDK collections must exist; the list gives the order and the map gives
                // each line's text.
                if (OkSDK.methodInvokeMap == null || OkSDK.methodInvokeList == null) {
                    return;
                }
                StringBuffer methodStatus = new StringBuffer();
                // Each key adds its map value plus two HTML breaks, e.g. keys a and b give
                // "A<br/><br/>B<br/><br/>"; a key missing from the map adds the text "null".
                for(String key : OkSDK.methodInvokeList) {
                    methodStatus.append(OkSDK.methodInvokeMap.get(key) + "<br/><br/>");
                }

                // An empty invoke list builds an empty string, so no dialog is shown.
                if (!TextUtils.isEmpty(methodStatus.toString())) {
                    CustomDialog customDialog = new CustomDialog(act, methodStatus.toString(), new CustomDialog.ActionListener() {

                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                        }
                    });

                    customDialog.show();

                }
            }
        });

        // All five menu items share this class's onClick and onTouch, which tell them apart by
        // comparing view references.
        mModifyPasswordItem.setOnClickListener(this);

        mAccountSafeItem.setOnClickListener(this);

        mLogoutItem.setOnClickListener(this);

        mRealNameItem.setOnClickListener(this);

        mNewsItem.setOnClickListener(this);

        mModifyPasswordItem.setOnTouchListener(this);

        mAccountSafeItem.setOnTouchListener(this);

        mLogoutItem.setOnTouchListener(this);

        mRealNameItem.setOnTouchListener(this);

        mNewsItem.setOnTouchListener(this);
    }

    private String username;
    private String uid;

    private UserDetailPresent okQueryUserDetailInfoPresent;

    @Override
    public void onClick(View v) {
        if (v == mModifyPasswordItem) {
            // Same "no phone" test as elsewhere plus a case-insensitive "null" string; any of
            // these sends the user to binding instead of the password screen.
            if (phone == null || phone.equals("") || phone.equals("0") || phone.equals(" ") || "null".equalsIgnoreCase(phone)) {

                ToastUtil.show(act, "ok_user_center_bind_phone_warm");      //您还没有绑定手机号
                okUserCenterDialog.showBind();
                return;
            }

            okUserCenterDialog.showModifyPassword(phone);//修改密码
        } else if (v == mAccountSafeItem) {
            // The inverse of the test above: a bound phone only shows a toast, and an unbound one
            // opens the bind screen.
            if (phone != null && !phone.equals("") && !phone.equals("0") && !phone.equals(" ") && !"null".equalsIgnoreCase(phone)) {

                ToastUtil.show(act, "ok_user_center_binded_phone");      //您的手机
            } else {
                okUserCenterDialog.showBind();
            }
        } else if (v == mRealNameItem) {
            // A new presenter is made on each tap and attached to the dialog rather than to this
            // layout, so its result does not reach this layout's callbacks.
            OkQueryRealnameStatePresent present = new OkQueryRealnameStatePresent(act);
            present.attachDialog(okUserCenterDialog);
            present.doQueryRealnameState(OkQueryRealnameStatePresent.USERCENTER_QUERY_REALNAME_STATE_TASK, uid, username);
        } else if (v == mLogoutItem) {

            // Passes the current username, which may have been replaced by a user-detail response.
            okUserCenterDialog.showLogout(username);//形成退出登陆提醒界面

        } else if (v == mNewsItem) {
            okUserCenterDialog.showMessageList();
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        mBackListener = listener;
    }


    @Override
    protected void onLoadingDialogCancel() {

    }

    /**
     * Any failed request except id 6000 closes the whole dialog and shows "code : message", e.g.
     * code 500 with "busy" gives "500 : busy"; failures of 6000 are ignored, leaving the red dot
     * as it was.
     */
    @Override
    public void onPresentError(int requestId, OkError error) {

        if (requestId != 6000) {
            okUserCenterDialog.dismiss();
            ToastUtil.showRawMsg(mCtx, error.getCode() + " : " + error.getMsg());
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    private String phone;
    private GetBindPhonePresent okGetBindPhonePresent;

    /**
     * The result arrives in onPresentSuccess under GET_BIND_PHONE_TYPE, where an empty phone opens
     * the bind screen and a non-empty one opens the success screen.
     */
    public void doGetBindPhone() {
        if (okGetBindPhonePresent == null) {
            okGetBindPhonePresent = new GetBindPhonePresent(act);
        }
        okGetBindPhonePresent.attachView(this);
        // Reads the id from preferences into a local that shadows the uid field, so a value from a
        // user-detail response is not used here.
        String uid = SharedPreferenceUtil.getUserId(act);
        okGetBindPhonePresent.getBindPhone(uid);
    }

    @Override
    public void onPresentSuccess(int requestId, ResponseData data) {
        //查询用户
        if (requestId == UserDetailPresent.REQUEST_USER_DETAIL) {
            OkLogger.d("QUERY USER DETAILINFO PRESENT SUCCESS");
            UserInfoResponse response = (UserInfoResponse) data;

            // Overwrites the stored username, uid and phone, which later menu clicks then use.
            username = response.getUsername();
            uid = response.getRid();
            phone = response.getPhone();

            // Shows the phone when it passes the bound-phone test, otherwise the username.
            if (TextUtils.isEmpty(phone) || "0".equals(phone) || " ".equals(phone) || "null".equalsIgnoreCase(phone)) {
                mUserName.setText(username);
            } else {
                mUserName.setText(phone);
            }
            mUserId.setText(uid);
            mVersionCode.setText("版本号  v2.4");

        } else if (requestId == GetBindPhonePresent.GET_BIND_PHONE_TYPE) {
            OkLogger.d("GET BIND PHONE PRESENT SUCCESS");
            BoundPhoneResponse mBoundPhoneResponse = (BoundPhoneResponse) data;
            String boundPhone = mBoundPhoneResponse.getPhone();
            if (TextUtils.isEmpty(boundPhone)) {
                okUserCenterDialog.showBindPhone();
            } else {
                okUserCenterDialog.showBindPhoneSuccess(boundPhone);
            }
        } else if (requestId == 6000) {
            NewMessageResponse newMessageResponse = (NewMessageResponse) data;
            int hasNewMessage = newMessageResponse.getHasNewMessage();
            // Only the value 1 shows the red dot; any other value hides it with GONE, freeing its
            // space.
            if (hasNewMessage == 1) {
                mRedDot.setVisibility(View.VISIBLE);
            } else {
                mRedDot.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Press feedback only: ACTION_DOWN shrinks the touched item to 80%, and ACTION_UP or
        // ACTION_MOVE restores it, so any finger movement restores the size at once.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (v == mRealNameItem) {
                    mRealNameItem.setScaleX(0.8f);
                    mRealNameItem.setScaleY(0.8f);
                } else if (v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(0.8f);
                    mAccountSafeItem.setScaleY(0.8f);
                } else if (v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(0.8f);
                    mModifyPasswordItem.setScaleY(0.8f);
                } else if (v == mNewsItem) {
                    mNewsItem.setScaleX(0.8f);
                    mNewsItem.setScaleY(0.8f);
                } else if (v == mLogoutItem) {
                    mLogoutItem.setScaleX(0.8f);
                    mLogoutItem.setScaleY(0.8f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (v == mModifyPasswordItem) {
                    mModifyPasswordItem.setScaleX(1f);
                    mModifyPasswordItem.setScaleY(1f);
                } else if (v == mAccountSafeItem) {
                    mAccountSafeItem.setScaleX(1f);
                    mAccountSafeItem.setScaleY(1f);
                } else if (v == mRealNameItem) {
                    mRealNameItem.setScaleX(1f);
                    mRealNameItem.setScaleY(1f);
                } else if (v == mLogoutItem) {
                    mLogoutItem.setScaleX(1f);
                    mLogoutItem.setScaleY(1f);
                } else if (v == mNewsItem) {
                    mNewsItem.setScaleX(1f);
                    mNewsItem.setScaleY(1f);

                }
                break;
        }
        // Returning false leaves the event unconsumed, so the same tap still reaches onClick.
        return false;
    }


    @Override
    public void showLoading() {

    }
}
