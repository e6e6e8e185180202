/*
 * Shows the result screen after an accepted real-name check, with the name as given and the
 * identity card number partly masked. The dialog, name and number come from the constructor.
 * initView inflates the layout into the dialog's container and fills in the text. The back button
 * returns to the user center's main screen. No presenter is used, so the presenter and loading
 * callbacks are left empty.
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
 * 实名认证 二级界面(认证成功界面)
 */

public class UserCenterRealNameSuccessLayout extends OkBaseLayout{

	private int mLayoutId;
	
	private View mBack;
	private int mBackId;
	private int mRealNameId;
	private TextView mRealNameTv;
	private int mIdentityCardNumId;
	private TextView mIdentityCardNumTv;
	
	private View mLayoutView;
	private OkUserCenterDialog okUserCenterDialog;
	private String realName ;
	private String idcard;
	
    public UserCenterRealNameSuccessLayout(Activity ctx, OkUserCenterDialog okUserCenterDialog,String realName, String idcard) {
		super(ctx);
		this.okUserCenterDialog = okUserCenterDialog;
		this.realName =realName;
		this.idcard = idcard;
	}

    @Override
	protected void initPresenter() {

	}
    
    @Override
	protected void initView() {
		 if (mLayoutId == 0) {
				mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx,"ok_user_center_real_name_success");
			}
	        if (mLayoutView == null) {
	            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
	        }
			// The inflated view is created once and reused; each initView call puts it back into
			// the dialog's shared container.
			okUserCenterDialog.setViewContainerContent(mLayoutView);
		
        if(mBackId==0){
			mBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_realname_success_back");
        }
        mBack = mLayoutView.findViewById(mBackId);
        if(mRealNameId==0){
			mRealNameId = ResourceUtil.getIdIdentifier(mCtx, "ok_real_name_tv");
        }
        mRealNameTv = (TextView) mLayoutView.findViewById(mRealNameId);
        if(mIdentityCardNumId==0){
			mIdentityCardNumId = ResourceUtil.getIdIdentifier(mCtx, "ok_identity_card_num_tv");
        }
        mIdentityCardNumTv = (TextView) mLayoutView.findViewById(mIdentityCardNumId);
        mBack.setOnClickListener(this);
        
        mRealNameTv.setText(realName);
    	StringBuilder builder = new StringBuilder(idcard);
        // Indexes 4 through 13 become ten asterisks, so an 18-character number keeps its first
        // four and last four characters. StringBuilder.replace clamps an end past the length, so a
        // number of 4 to 14 characters shows only its first four characters followed by the
        // asterisks.
        builder.replace(4, 14, "**********");
        mIdentityCardNumTv.setText(builder.toString());
	}
	
	/**
	 * Returns to the user center's main screen, the same as the back button, but only when a
	 * dialog was given.
	 */
	public void onBack(){
		if(okUserCenterDialog!=null){
			okUserCenterDialog.showMine();
		}
	}
	
	@Override
	public void onClick(View view) {
		if(mBack==view){
			okUserCenterDialog.showMine();
		}
	}
   
	@Override
	protected void onLoadingDialogCancel() {
		
	}

	@Override
	public void onPresentSuccess(int opeId, ResponseData response) {
	}
    
	@Override
	public void onPresentError(int opeId, OkError error) {

	}



	@Override
	protected void saveState() {
		
	}

	@Override
	protected void restoreState() {
		
	}

	@Override
	public void showLoading() {
		
	}

	@Override
	public void dismissLoading() {
		
	}

}
