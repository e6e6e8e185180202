/*
 * Shows the screen that follows a successful phone bind. It puts its inflated layout into the
 * user-center dialog, displays the bound number with its middle digits masked, and returns to the
 * dialog's main screen when the back view is clicked. It uses no presenter, and its presenter,
 * loading and state callbacks are empty.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.view.OkBaseLayout;

/**
 * 绑定手机成功
 */
public class UserCenterBindPhoneSuccessLayout extends OkBaseLayout {

    private OkUserCenterDialog okUserCenterDialog;

    private int mLayoutId;
    private View mLayoutView;

    private int mBackId;
    private View mBack;

    private int mBindedPhoneNumId;
    private TextView mBindedPhoneNumTv;

    /**
     * Given by the constructor and read only in initView. It must be non-null with at least 3
     * characters, or the StringBuilder calls used for masking throw.
     */
    private String bindedPhoneNum;

    public UserCenterBindPhoneSuccessLayout(Activity activity,OkUserCenterDialog dialog,String phone) {
        super(activity);
        okUserCenterDialog=dialog;
        this.bindedPhoneNum=phone;
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        // A cached id of 0 and a null view mean "not yet resolved", so repeated initView calls
        // reuse them.
        if (0==mLayoutId){
            mLayoutId=ResourceUtil.getLayoutIdentifier(mCtx,"ok_user_center_bind_phone_success");
        }
        if (mLayoutView==null){
            mLayoutView=LayoutInflater.from(mCtx).inflate(mLayoutId,null);
        }
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (mBackId==0){
            mBackId=ResourceUtil.getIdIdentifier(mCtx,"user_center_bind_phone_success_back");
        }
        mBack=mLayoutView.findViewById(mBackId);

        if (mBindedPhoneNumId==0){
            mBindedPhoneNumId=ResourceUtil.getIdIdentifier(mCtx,"ok_binded_phone_num_tv");
        }
        mBindedPhoneNumTv=(TextView)mLayoutView.findViewById(mBindedPhoneNumId);

        mBack.setOnClickListener(this);

        StringBuilder bindedPhoneSb=new StringBuilder(bindedPhoneNum);
        // Characters at index 3 to 6 are replaced by five asterisks. For example, "12345678901"
        // becomes "123*****8901", one character longer than the input.
        bindedPhoneSb.replace(3,7,"*****");
        mBindedPhoneNumTv.setText(bindedPhoneSb.toString());
    }

    public void onBack(){
        if (okUserCenterDialog!=null){
            okUserCenterDialog.showMine();
        }
    }


    @Override
    public void onClick(View v) {
        if (mBack==v){
            okUserCenterDialog.showMine();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
    }

    @Override
    public void onPresentError(int reqeustCode, OkError e) {
    }

    @Override
    public void onPresentSuccess(int reqeustCode, ResponseData data) {
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    @Override
    public void showLoading() {

    }
}
