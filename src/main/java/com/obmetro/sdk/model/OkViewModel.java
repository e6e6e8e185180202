/*
 * Base for models that send one request on a background thread and report the result on the UI
 * thread. executeTask hands mRequestData to AsyncTask, doInBackground passes it to
 * RequestSender.send, and onPostExecute either turns an "Exception:" reply into an OkError with
 * code -1 or passes the raw reply to the subclass's handleResponse. As an AsyncTask, each instance
 * can be executed only once.
 */
package com.obmetro.sdk.model;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.RequestSender;

/**
 * 基类
 */
public abstract class OkViewModel extends AsyncTask<RequestData, Void, String> implements
        OkBaseModel {

    /**
     * Held for subclasses, which report results to this presenter.
     */
    protected OkBasePresent mR2Present;
    protected RequestData mRequestData;

    public OkViewModel(OkBasePresent r2Present, RequestData requestData) {
        super();
        this.mR2Present = r2Present;
        this.mRequestData = requestData;
    }

    @Override
    public boolean cancelTask() {
        return cancel(true);
    }

    @Override
    protected String doInBackground(RequestData... params) {
        // Only the first argument is sent; executeTask always passes exactly one.
        String response = RequestSender.send(params[0]);
        return response;
    }

    @Override
    public void executeTask() {
        execute(mRequestData);
    }

    /**
     * 处理请求返回结果
     */
    protected abstract void handleResponse(String response);

    @Override
    protected void onPostExecute(String response) {
        // A reply starting with "Exception:" is treated as a failure instead of data.
        if (!TextUtils.isEmpty(response) && response.startsWith("Exception:")) {
            // The text after the prefix is mapped to a message;
            // "Exception:java.net.SocketTimeoutException" leaves
            // "java.net.SocketTimeoutException", which maps to the timeout message.
            String exceptionMessage = response.substring(response.indexOf("Exception:")
                    + "Exception:".length());
            onOpFail(new OkError(-1, parseException(exceptionMessage)));
        } else {
            handleResponse(response);
        }
    }

    /**
     * 解析异常
     */
    private String parseException(String exceptionMessage) {
        if (TextUtils.isEmpty(exceptionMessage)) {
            return "无法获取异常数据，请重试";
        }

        // Checks run in order and the first match wins, so "SocketTimeoutException" is matched
        // before the more general "timeout".
        if (exceptionMessage.contains("SocketTimeoutException")) {
            exceptionMessage = "请求连接超时，请稍后再试";
        } else if (exceptionMessage.contains("JsonSyntaxException")) {
            exceptionMessage = "数据格式出错，请稍后再试";
        } else if (exceptionMessage.contains("IllegalStateException")) {
            exceptionMessage = "非法数据，请稍后再试";
        } else if (exceptionMessage.contains("timeout")) {
            exceptionMessage = "请求连接超时，请稍后再试";
        } else if (exceptionMessage.contains("HTTP 404 Not Found")) {
            exceptionMessage = "请求失败，请稍后再试";
        } else if (exceptionMessage.contains("No address associated with hostname")) {
            exceptionMessage = "请检查设备网络连接状态";
        } else if (exceptionMessage.contains("ConnectException")) {
            exceptionMessage = "连接失败，请检查设备网络连接状态";
        } else {
            // Text that matches none of the checks becomes an empty message.
            exceptionMessage = "";
        }

        return exceptionMessage;
    }

}
