/*
 * Shows the detail of one user-center message inside the dialog's content container. initPresenter
 * attaches an AccountPresent, and initView inflates the layout once, places it in the dialog,
 * looks up each child view by a resource name resolved at runtime, and hides both content panes.
 * showMessageDetail sends the query through the presenter. The answer arrives in onPresentSuccess,
 * which reveals either the HTML web view or the gift pane, depending on the message type. The back
 * title returns to the message list, and the copy button puts the shown activation code on the
 * clipboard.
 */
package com.obmetro.sdk.view.floatingwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.MessageDetailResponse;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.account.AccountPresent;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.ToastUtil;
import com.obmetro.sdk.view.OkBaseLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCenterMessageDetailLayout extends OkBaseLayout {

    // 布局
    private int mLayoutId;
    private View mLayoutView;

    // "返回"标题
    private View mTitleBackView;
    private int mTitleBackId;

    /** 系统消息Id */
    private WebView mSystemTypeWebView;
    private int mSystemTypeWebViewId;

    private View mGiftTypeView; // 礼包消息
    private int mGiftTypeViewId;

    /** 礼包消息 Id */
    private int mGiftContentId;
    private int mGiftExchangeWayId;
    private int mGiftExchangeDeadlineId;
    private int mGiftActivationCodeId;
    private int mCopyGiftActivationCodeId;

    private TextView mGiftContentTv;
    private TextView mGiftExchangeWayTv; // 礼包领取形式
    private TextView mGiftExchangeDeadlineTv; // 礼包领取期限
    private TextView mGiftActivationCodeTv; // 激活码
    private Button mCopyGiftActivationCodeBtn; // 复制激活码的按钮

    private AccountPresent okMessagePresent;

    private OkUserCenterDialog okUserCenterDialog;


    public UserCenterMessageDetailLayout(OkUserCenterDialog okUserCenterDialog, Activity ctx) {
        super(ctx);
        this.okUserCenterDialog = okUserCenterDialog;
    }

    @Override
    protected void initPresenter() {
        if (this.okMessagePresent == null) {
            this.okMessagePresent = new AccountPresent(this.mCtx);
        }
        this.okMessagePresent.attachView(this);
    }

    @Override
    protected void initView() {
        OkLogger.d("message detail Layout begin");
        // A zero id means the layout name has not been resolved yet, so the lookup runs only on
        // the first initView call.
        if (this.mLayoutId == 0) {
            OkLogger.d("message detail list called");
            String layoutName = "ok_user_center_message_detail";
            this.mLayoutId = ResourceUtil.getLayoutIdentifier(this.mCtx, layoutName);
        }

        // The view is inflated with no parent and kept, so later initView calls hand the same view
        // tree back to the dialog instead of inflating a new one.
        if (this.mLayoutView == null) {
            this.mLayoutView = LayoutInflater.from(this.mCtx).inflate(this.mLayoutId, null);
        }

        this.okUserCenterDialog.setViewContainerContent(this.mLayoutView);

        // ========"返回" 标题=========
        if (this.mTitleBackId == 0) {
            String idName = "user_center_message_detail_back";
            this.mTitleBackId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        // The lookup goes through the dialog, so it only finds these children after the
        // setViewContainerContent call above has put the layout in place.
        this.mTitleBackView = this.okUserCenterDialog.findViewById(this.mTitleBackId);
        this.mTitleBackView.setOnClickListener(this);

        if (this.mSystemTypeWebViewId == 0) {
            String idName = "ok_system_message_detail_webview";
            this.mSystemTypeWebViewId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mSystemTypeWebView = (WebView) this.okUserCenterDialog.findViewById(this.mSystemTypeWebViewId);
        // Both content panes start hidden on every initView call; onPresentSuccess makes visible
        // only the pane that matches the message type.
        this.mSystemTypeWebView.setVisibility(View.GONE);

        if (this.mGiftTypeViewId == 0) {
            String viewName = "ok_gift_message_detail_view";
            this.mGiftTypeViewId = ResourceUtil.getIdIdentifier(this.mCtx, viewName);
        }
        this.mGiftTypeView = this.okUserCenterDialog.findViewById(this.mGiftTypeViewId);
        this.mGiftTypeView.setVisibility(View.GONE);

        if (this.mGiftContentId == 0) {
            String idName = "gift_content_tv";
            this.mGiftContentId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mGiftContentTv = (TextView) this.okUserCenterDialog.findViewById(this.mGiftContentId);

        if (this.mGiftExchangeWayId == 0) {
            String idName = "exchange_way_tv";
            this.mGiftExchangeWayId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mGiftExchangeWayTv = (TextView) this.okUserCenterDialog.findViewById(this.mGiftExchangeWayId);

        if (this.mGiftExchangeDeadlineId == 0) {
            String idName = "exchange_deadline_tv";
            this.mGiftExchangeDeadlineId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mGiftExchangeDeadlineTv = (TextView) this.okUserCenterDialog.findViewById(this.mGiftExchangeDeadlineId);

        if (this.mGiftActivationCodeId == 0) {
            String idName = "activation_code_tv";
            this.mGiftActivationCodeId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mGiftActivationCodeTv = (TextView) this.okUserCenterDialog.findViewById(this.mGiftActivationCodeId);

        if (this.mCopyGiftActivationCodeId == 0) {
            String idName = "copy_activation_code_btn";
            this.mCopyGiftActivationCodeId = ResourceUtil.getIdIdentifier(this.mCtx, idName);
        }
        this.mCopyGiftActivationCodeBtn = (Button) this.okUserCenterDialog.findViewById(this.mCopyGiftActivationCodeId);
        this.mCopyGiftActivationCodeBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == this.mTitleBackView) {
            // 返回
            this.okUserCenterDialog.showMessageList();
        } else if (v == this.mCopyGiftActivationCodeBtn) {

            ClipboardManager cmb = (ClipboardManager) this.mCtx.getSystemService(Context.CLIPBOARD_SERVICE);

            // The label is empty and the text is whatever the activation code view shows, trimmed;
            // before any gift detail has loaded, that is the view's initial text.
            ClipData clipData = ClipData.newPlainText("", this.mGiftActivationCodeTv.getText().toString().trim());
            cmb.setPrimaryClip(clipData);

            ToastUtil.showRawMsg(this.mCtx, "复制成功");

        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int event, OkError okError) {
        // Only errors for event 6002 are shown, as "code : msg"; errors for any other event are
        // ignored here.
        if (event == 6002) {

            ToastUtil.showRawMsg(this.mCtx, okError.getCode() + " : " + okError.getMsg());

        }
    }

    @Override
    public void onPresentSuccess(int event, ResponseData resultObject) {
        // The cast assumes every success delivered to this layout is a MessageDetailResponse; any
        // other response type throws ClassCastException.
        MessageDetailResponse detailResponse = (MessageDetailResponse) resultObject;
        String title = detailResponse.getTitle();
        int messageType = detailResponse.getMessageType();
        // Type 0 is loaded as HTML and type 1 is parsed as gift JSON; any other type leaves both
        // panes hidden.
        if (messageType == 0) { // 系统消息
            this.mSystemTypeWebView.setVisibility(View.VISIBLE);
            String content = detailResponse.getContent();
            // The content is passed as plain UTF-8 HTML with no base URL.
            this.mSystemTypeWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else if (messageType == 1) { // 礼包信息
            this.mGiftTypeView.setVisibility(View.VISIBLE);

            String content = detailResponse.getContent();
            try {
                JSONObject jsonObject = new JSONObject(content);
                // optString with no fallback also yields an empty string, so start "A" and end "B"
                // show as "A 至 B", while both missing show " 至 ".
                String detail = jsonObject.optString("detail", "");
                String startTime = jsonObject.optString("start_time");
                String endTime = jsonObject.optString("end_time");

                // getString throws if "cdk" is absent, and so does non-JSON content; either way
                // the catch skips all four setText calls, so the gift pane keeps its previous
                // texts.
                String code = jsonObject.getString("cdk");
                this.mGiftContentTv.setText(title);
                this.mGiftExchangeWayTv.setText(detail);
                this.mGiftExchangeDeadlineTv.setText(startTime + " 至 " + endTime);
                this.mGiftActivationCodeTv.setText(code);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void saveState() {

    }

    /**
     * This relies on initPresenter having created okMessagePresent. The user id is read from
     * shared preferences, and the reply comes back through onPresentSuccess or onPresentError.
     */
    public void showMessageDetail(int messageType, int messageId) {
        String userId = SharedPreferenceUtil.getUserId(this.mCtx);
        this.okMessagePresent.queryRecords(userId, messageType, messageId);
    }
}
