/*
 * Shows a broadcast message from a server response: handleResponse parses the text as
 * MessageDetailResponse, queues a SelneLixBroadcastDialog with the content and message id when the
 * content is not empty, then asks DialogManager to show its queued dialogs. The success and
 * failure callbacks are empty, and handleResponse calls neither.
 */
package com.obmetro.common.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.obmetro.sdk.entity.response.MessageDetailResponse;
import com.obmetro.sdk.dialog2.SelneLixBroadcastDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.model.OkViewModel;
import com.obmetro.sdk.present.OkBasePresent;

/**
 * 消息显示
 */
public class GameBroadcastViewModel extends OkViewModel {
    /**
     * Context used to build the dialog; it is held for as long as the model lives.
     */
    Context context;
    public GameBroadcastViewModel(Context context,OkBasePresent present, RequestData requestData) {
        super(present, requestData);
        this.context=context;
    }

    @Override
    protected void handleResponse(String responseStr) {
        MessageDetailResponse responseData = new MessageDetailResponse(responseStr);

        String content = responseData.getContent();
        if (!TextUtils.isEmpty(content)) {
            String title = responseData.getTitle();
            SelneLixBroadcastDialog dialog = new SelneLixBroadcastDialog(this.context, content, String.valueOf(responseData.getMessageId()));
            DialogManager.getInstance().addDialog(dialog);
        }
        // Called even when the content was empty and no dialog was added here.
        DialogManager.getInstance().showDialogs();
    }

    @Override
    public void onOpFail(OkError error) {
        //不反馈任何信息
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        //不反馈，也不显示
    }
}
