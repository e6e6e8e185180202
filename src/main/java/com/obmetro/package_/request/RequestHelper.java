/*
 * Sends BaseRequest objects through HttpClient and hands the parsed answer back on the main
 * thread. sendRequest queues each call on one background thread, so requests run one at a time in
 * the order they were submitted; toRequestParams turns a request into a single "data" form field.
 * A reply with state 1 and a data object reaches ResultCallback.onResult as data's JSON text.
 * Transport exceptions, unparsable text and every other state reach onBundle with code, state and
 * errorMessage. An optional loading dialog, held in one static field shared by all callers, is
 * shown before the request is sent.
 */
package com.obmetro.package_.request;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.net.HttpClient;
import com.obmetro.package_.net.RequestParams;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.sdk.widget.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    /**
     * A single worker thread, so a slow request holds back every request queued after it.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared Gson that callbacks use to turn the delivered data JSON into models such as
     * PlayLimitInfo.
     */
    public static Gson gson = GsonFactory.getSingletonGson();
    /**
     * Holds only the most recent dialog; showLoading dismisses the previous one before replacing
     * it.
     */
    public static LoadingDialog loadingDialog = null;

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Sends without showing a loading dialog.
     */
    public static void requestData(final BaseRequest request, final ResultCallback<String> callback) {
        sendRequest(request, callback);
    }

    /**
     * The request's body is the one form field "data" (see BaseRequest.getRequestData); it goes out
     * through HttpClient, which url-encodes the value again.
     */
    public static RequestParams toRequestParams(final BaseRequest request) {
        return new RequestParams(request.context, "", "") {
            @Override
            public String getUrl() {
                return request.getUrl();
            }

            @Override
            public Params buildParams() {
                Params params = new Params();
                String body = request.getRequestData();
                try {
                    // Takes everything after the first '=' of the body and decodes it, so a body
                    // "data=a%3D1" yields "a=1". With no '=', indexOf gives -1 and the whole body
                    // is decoded. If decoding throws, the params go out with no data field.
                    params.put("data", URLDecoder.decode(body.substring(body.indexOf('=') + 1), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
    }

    /**
     * With showLoading, a loading dialog covers the request's activity until the answer arrives.
     */
    public static void requestData(final BaseRequest request, final ResultCallback<String> callback, boolean showLoading) {
        if (showLoading) {
            showLoading(request.activity);
        }
        sendRequest(request, callback);
    }

    public static void showLoading(Activity activity) {
        // A dialog cannot be shown on a missing or finishing activity, so nothing happens in that
        // case.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissLoading();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public static void hideLoading() {

        dismissLoading();
    }

    public static void dismissLoading() {
        // With no dialog, or one that is already closed, this does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public static void sendRequest(final BaseRequest request, final ResultCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = HttpClient.request(toRequestParams(request));
                Log.i("dev-test", "run: 请求返回数据：" + result);
                // A reply beginning with "Exception:" is treated as a transport failure rather
                // than a server answer, and it is reported with code and state both -1.
                if (!TextUtils.isEmpty(result) && result.startsWith("Exception:")) {
                    // skip the "Exception:" prefix (10 characters)
                    String toErrorMessage = toErrorMessage(result.substring(result.indexOf("Exception:") + 10));
                    deliverError(callback, -1, -1, toErrorMessage);
                    return;
                }
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Text that is not a JSON object leaves json null and is reported with the raw
                // reply appended to the message.
                if (json == null) {

                    deliverError(callback, -1, -1, "请求返回数据错误=" + result);
                } else {
                    // A missing code or state reads as 0, so a reply without state counts as a
                    // failure.
                    int code = json.optInt("code", 0);
                    int state = json.optInt("state", 0);
                    String msg = json.optString("msg", "");
                    final JSONObject data = json.optJSONObject("data");
                    // Success needs both state 1 and an object under data; state 1 without data
                    // still takes the error path.
                    if (state == 1 && data != null) {
                        try {
                            // Copies the top-level msg into data so the callback, which only sees
                            // data, can still read it; for example
                            // {"state":1,"msg":"ok","data":{"show":1}} is delivered as an object
                            // holding show 1 and msg "ok".
                            data.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            // Posted so the callback runs on the main thread and may touch views.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(data.toString());
                                }
                            });
                        }
                        hideLoading();
                    } else {
                        // For example, {"code":5,"state":0,"msg":"x"} reaches onBundle with code
                        // 5, state 0 and errorMessage "x".
                        deliverError(callback, code, state, msg);
                    }
                }
            }
        });
    }

    public static void postError(final ResultCallback<String> callback, int code, int state, String errMsg) {
        // With a null callback the error is dropped and no bundle is built.
        if (callback != null) {
            final Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putInt("state", state);
            bundle.putString("errorMessage", errMsg);
            dismissLoading();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBundle(bundle);
                }
            });
        }
    }

    public static void deliverError(final ResultCallback<String> callback, int code, int state, String errMsg) {
        postError(callback, code, state, errMsg);
    }

    public static String toErrorMessage(String e) {
        return mapErrorMessage(e);
    }

    /**
     * Checks the phrases in order and the first match wins, so "java.net.SocketTimeoutException:
     * timeout" takes the SocketTimeoutException branch. Text that matches none of them is returned
     * unchanged, and null or empty text gets a generic retry message.
     */
    public static String mapErrorMessage(String errMsg) {
        String msg = errMsg;
        if (TextUtils.isEmpty(errMsg)) {
            msg = "无法获取异常数据，请稍后再试";
        } else if (errMsg.contains("SocketTimeoutException")) {
            msg = "请求连接超时，请稍后再试";
        } else if (errMsg.contains("JsonSyntaxException")) {
            msg = "数据格式出错，请稍后再试";
        } else if (errMsg.contains("IllegalStateException")) {
            msg = "非法数据，请稍后再试";
        } else if (errMsg.contains("timeout")) {
            msg = "请求连接超时，请稍后再试";
        } else if (errMsg.contains("HTTP 404 Not Found")) {
            msg = "请求失败，请稍后再试";
        } else if (errMsg.contains("No address associated with hostname")) {
            msg = "请检查设备网络连接状态";
        } else if (errMsg.contains("ConnectException")) {
            msg = "连接失败，请检查设备网络连接状态";
        } else if (errMsg.contains("Internal Server Error")) {
            msg = "500，内部服务器错误";
        }
        return msg;
    }
}
