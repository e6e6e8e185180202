/*
 * Shows a code image in a frame of the user-center dialog, along with step text and a bind-phone
 * link. initView puts the layout into the dialog and finds its views. initPresenter then looks up
 * the image's stored text by user id: a hit is decoded straight into an ImageView, and a miss
 * calls queryUserInfo and shows a spinner. When request 101 succeeds, the response image is
 * decoded and shown the same way, and its text is saved for next time. The bind-phone link opens
 * the dialog's bind screen only when no phone is stored.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.WxCodeResponse;
import com.obmetro.sdk.handler.WxBitmapDbHelper;
import com.obmetro.sdk.present.login2.UserDetailPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

/**
 * 关注公众号
 */
public class UserCenterFollowWxLayout extends OkBaseLayout {

    private UserDetailPresent okQueryUserDetailInfoPresent;

    private OkUserCenterDialog okUserCenterDialog;

    private int mLayoutId;
    private View mLayoutView;

    private int mTitleBackId;
    private View mTitleBackView;

    private int mBindPhoneId;
    private TextView mBindPhoneTv;

    private int mWxCodeId;
    private ImageView mWxCodeIv;

    private int mLoadingCodeFrameLayoutId;
    private FrameLayout mLoadingCodeFrameLayout;
    private ProgressBar mLoadingProgressBar;

    /**
     * Stores the image's text keyed by user id, so the fetch is skipped once a copy is saved.
     */
    private WxBitmapDbHelper okWxBitmapDBHandler;

    private int mStepContentTvId;
    private TextView mStepContentTv;


    public UserCenterFollowWxLayout(OkUserCenterDialog dialog, Activity activity) {
        super(activity);
        this.okUserCenterDialog = dialog;
        okWxBitmapDBHandler = new WxBitmapDbHelper(activity);
    }

    @Override
    protected void initPresenter() {
        if (okQueryUserDetailInfoPresent == null) {
            okQueryUserDetailInfoPresent = new UserDetailPresent(mGameAct);
        }
        okQueryUserDetailInfoPresent.attachView(this);
        // A null mWxCodeIv means no image is shown yet; once one is set, later calls skip both the
        // lookup and the request.
        if (null == mWxCodeIv) {
            String userId = SharedPreferenceUtil.getUserId(mGameAct);
            String b64Data = okWxBitmapDBHandler.queryBitmap(userId);
            // On a miss, a centered spinner is added until onPresentSuccess or onPresentError
            // removes it. This needs mLoadingCodeFrameLayout, which initView sets, so initView
            // must run first.
            if (TextUtils.isEmpty(b64Data)) {
                okQueryUserDetailInfoPresent.queryUserInfo(userId);
                mLoadingProgressBar = new ProgressBar(mCtx);
                FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                progressBarParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mLoadingProgressBar, progressBarParams);
            } else {
                OkLogger.d("get wx bitmap from DB success");
                // The stored string is split on commas, and element 1 (the text between the first
                // and second comma) is Base64-decoded into a Bitmap. The value therefore needs at
                // least one comma.
                String wxCodeB64String = b64Data.split(",")[1];
                byte[] wxCodeBytes = Base64.decode(wxCodeB64String, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(wxCodeBytes, 0, wxCodeBytes.length);
                mWxCodeIv = new ImageView(mCtx);
                mWxCodeIv.setImageBitmap(bitmap);
                FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageViewParams.gravity = Gravity.CENTER;
                mLoadingCodeFrameLayout.addView(mWxCodeIv);
            }
        }
    }

    @Override
    protected void initView() {
        OkLogger.d("follow wechat Layout begin");
        if (0 == mLayoutId) {
            OkLogger.d("follow wechat called");
            mLayoutId = ResourceUtil.getLayoutIdentifier(mCtx, "ok_user_center_follow_wx_layout");
        }
        if (mLayoutView == null) {
            mLayoutView = LayoutInflater.from(mCtx).inflate(mLayoutId, null);
        }
        okUserCenterDialog.setViewContainerContent(mLayoutView);

        if (0 == mTitleBackId) {
            mTitleBackId = ResourceUtil.getIdIdentifier(mCtx, "user_center_follow_wx_back");
        }
        // Views are looked up through the dialog, so setViewContainerContent must come first to
        // put the layout into it.
        mTitleBackView = okUserCenterDialog.findViewById(mTitleBackId);

        if (0 == mLoadingCodeFrameLayoutId) {
            mLoadingCodeFrameLayoutId = ResourceUtil.getIdIdentifier(mCtx, "loading_Wx_code_frame_layout");
        }
        mLoadingCodeFrameLayout = (FrameLayout) okUserCenterDialog.findViewById(mLoadingCodeFrameLayoutId);

        if (0 == mStepContentTvId) {
            mStepContentTvId = ResourceUtil.getIdIdentifier(mCtx, "step_content");
        }
        mStepContentTv = (TextView) okUserCenterDialog.findViewById(mStepContentTvId);
        // Characters 15 to 18 (end index 19 is exclusive) of the layout's text are made black and
        // bold; that text must be at least 19 characters long.
        SpannableString spannableString=new SpannableString(mStepContentTv.getText().toString());
        ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.BLACK);
        spannableString.setSpan(colorSpan,15,19,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        StyleSpan boldSpan=new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan,15,19,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mStepContentTv.setText(spannableString);

        if (0 == mBindPhoneId) {
            mBindPhoneId = ResourceUtil.getIdIdentifier(mCtx, "bind_phone");
        }
        mBindPhoneTv = (TextView) okUserCenterDialog.findViewById(mBindPhoneId);

        mTitleBackView.setOnClickListener(this);
        mBindPhoneTv.setOnClickListener(this);
    }

    public void onBack() {
        if (okUserCenterDialog != null) {
            okUserCenterDialog.showMine();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBindPhoneTv) {
            String phoneNum = SharedPreferenceUtil.getPhone(mCtx);
            // A stored phone of null, "", "0" or " " counts as none and opens the bind screen. Any
            // other value only shows the already-bound toast.
            if (phoneNum == null || phoneNum.equals("") || phoneNum.equals("0") || phoneNum.equals(" ")) {
                okUserCenterDialog.showBind();
            } else {
                ToastUtil.show(mCtx, "ok_user_center_binded_phone");
            }
        } else if (v == mTitleBackView) {
            okUserCenterDialog.showMine();
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int reqeustCode, OkError e) {
        // Only request 101 is handled: the spinner is removed if present and the raw message is
        // shown. Other request codes are ignored.
        if (101 == reqeustCode) {
            if (null != mLoadingProgressBar) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }
            ToastUtil.showRawMsg(mCtx, e.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int reqeustCode, ResponseData data) {

        if (101 == reqeustCode) {
            OkLogger.d("QUERY USER WECHAT CODE PRESENT SUCCESS");

            if (null != mLoadingProgressBar) {
                mLoadingCodeFrameLayout.removeView(mLoadingProgressBar);
            }

            // For request 101 the data is cast to WxCodeResponse and decoded as in the cached
            // path. The full string is then saved under the user id so the next open reads it
            // locally.
            WxCodeResponse wxCodeResponse = (WxCodeResponse) data;
            String wxCodeB64String = wxCodeResponse.getWxCode().split(",")[1];
            byte[] wxCodeBytes = Base64.decode(wxCodeB64String, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(wxCodeBytes, 0, wxCodeBytes.length);
            mWxCodeIv = new ImageView(mCtx);
            mWxCodeIv.setImageBitmap(bitmap);
            FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageViewParams.gravity = Gravity.CENTER;
            mLoadingCodeFrameLayout.addView(mWxCodeIv);
            okWxBitmapDBHandler.saveBitmap(SharedPreferenceUtil.getUserId(mCtx), wxCodeResponse.getWxCode());

        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }
}
