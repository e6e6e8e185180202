/*
 * Sends one status report as a form POST on a background thread and reacts to the reply on the
 * main thread. sendRequest encodes the request map, posts it and reads the body, folding every
 * failure into a string that starts with "Exception:", and onPostExecute uses that prefix to
 * choose between a toast and parsing the reply. A reply with code 1 opens a prompt that cannot be
 * dismissed; its buttons lead to real-name entry, account switching or process exit depending on
 * the "real" value, and showing it stops the polling timer.
 */
package com.obmetro.sdk.utils.polling;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.BackendHost;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.dialog2.OkTipDialog;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.OkAppUtil;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNamePollingTask extends AsyncTask<PollingRequest, Void, String> {
    /**
     * Set once in the constructor and read on the main thread to show the toast or dialog; unlike
     * the polling task, it holds the activity strongly.
     */
    private final AtomicReference<Activity> activityRef = new AtomicReference<>();
    /**
     * The same Bundle the request was built from; only its "real" value is read back, to choose
     * the dialog buttons and actions.
     */
    private Bundle extras;
    private PollingRequest request;

    public RealNamePollingTask(Activity activity, PollingRequest request, Bundle extras) {
        activityRef.set(activity);
        this.extras = extras;
        this.request = request;
    }

    /**
     * Keys are sorted so the body has a fixed order, e.g. adult, gameid, real, uid gives
     * "adult=1&gameid=...&real=0&uid=..."; each pair is followed by "&" and the final substring
     * drops the last one. Values are appended as they are.
     */
    private String buildParams(PollingRequest polling) {
        OkRequestMap okRequestMap = polling.buildParams();

        ArrayList<String> keys = new ArrayList<>(okRequestMap.keySet());
        Collections.sort(keys);
        String tmpParams = "";

        for (String key : keys) {
            String value = okRequestMap.get(key);
            tmpParams = tmpParams.concat(key).concat("=").concat(value).concat("&");
        }

        OkLogger.d("请求参数 ==   " + tmpParams);
        return tmpParams.substring(0, tmpParams.length() - 1);
    }

    /**
     * Returns the body as UTF-8 text only for HTTP 200; any other code returns an
     * "Exception:"-prefixed message with the code and reason, and an exception while reading
     * leaves the result as an empty string.
     */
    private String readResponse(HttpURLConnection connection) {
        int responseCode;
        String result = "";
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return "Exception:\n" + "响应码：" + responseCode + "\n返回信息：" + connection.getResponseMessage();
            }
            inputStream = connection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the body in 1024-byte chunks until read reports the end of the stream.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            byte[] data = outputStream.toByteArray();
            result = new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(outputStream);
        }

        return result;
    }

    /**
     * Returns either the server body or an "Exception:" message. Exceptions are caught most
     * specific first so protocol and URL errors get their own wording, and the finally block
     * closes both streams and disconnects on every path.
     */
    private String sendRequest(PollingRequest polling) {
        String response = "";

        String url = polling.getUrl();
        String params = buildParams(polling);

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        DataOutputStream wr = null;
        try {
            // The fixed URL passes through BackendHost.rewrite before use, so the host actually
            // contacted is whatever that method returns.
            URL mUrl = new URL(BackendHost.rewrite(url));
            connection = (HttpURLConnection) mUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);

            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            outputStream = connection.getOutputStream();
            wr = new DataOutputStream(outputStream);
            // getBytes() encodes the form body with the platform default charset; readResponse
            // then triggers reading of the reply on the same connection.
            wr.write(params.getBytes());
            wr.flush();

            response = readResponse(connection);

            String requestUrl = url;
            // Only the part from "?" onward is kept for the log line; with no "?" the whole URL is
            // logged.
            if (requestUrl.contains("?")) {
                requestUrl = requestUrl.substring(requestUrl.indexOf("?"));
            }
            String requestParams = params;
            OkLogger.d("requestUrl : " + requestUrl + "\nrequestParams : " + requestParams + "\nresponse : " + response);

        } catch (ProtocolException e) {
            e.printStackTrace();
            OkLogger.a("ProtocolException === " + e.getMessage());
            response = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            OkLogger.a("Exception:" + e.getLocalizedMessage());
            response = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            OkLogger.a("Exception:" + e.getLocalizedMessage());
            response = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            OkLogger.a("Exception:" + e.getLocalizedMessage());
            response = "Exception:" + e.getLocalizedMessage();
        } finally {
            IoUtil.closeQuietly(outputStream);
            IoUtil.closeQuietly(wr);
            if (connection != null) connection.disconnect();
        }

        return response;
    }

    @Override
    protected String doInBackground(PollingRequest... requests) {
        // Only the first request is used; the polling timer passes exactly one to execute.
        return sendRequest(requests[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        // Empty results, such as a failed read, go to showRealNameDialog, which only logs them;
        // "Exception:" messages are shown as a toast instead of being parsed.
        if (TextUtils.isEmpty(result) || !result.startsWith("Exception:")) {
            showRealNameDialog(result);
        } else {
            if (activityRef.get() != null) {
                // The offset 10 is the length of "Exception:", so "Exception:timeout" shows
                // "timeout"; for an HTTP error the toast text starts with the newline that follows
                // the prefix.
                Toast.makeText(activityRef.get(), result.substring(result.indexOf("Exception:") + 10), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expects JSON with integer "status" and "code" and a string "msg"; a missing or mistyped
     * field throws JSONException, which is caught so nothing is shown.
     */
    protected void showRealNameDialog(final String message) {
        if (TextUtils.isEmpty(message)) {
            OkLogger.a("防沉迷打点返回的数据为空");
        } else if (activityRef.get() == null) {
            OkLogger.a("防沉迷打点Model的Activity为空");
        } else {
            final Activity activity = activityRef.get();
            // onPostExecute already runs on the main thread, so runOnUiThread executes this
            // runnable at once.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //用户的防沉迷信息
                        Log.i("user on line ...", "onResponse: " + message);
                        JSONObject json = new JSONObject(message);
                        int status = json.getInt("status");
                        int code = json.getInt("code");
                        String tip = json.getString("msg");
                        // Only code 1 with extras present opens the prompt; any other code is
                        // parsed and then ignored. A missing "real" is treated like "0".
                        if (code == 1 && RealNamePollingTask.this.extras != null) {
                            String real = RealNamePollingTask.this.extras.getString("real", "0");
                            String okLeftBtn = "切换账号";
                            String okRightBtn = "退出";
                            // For "0" the buttons read real-name and switch account; for any other
                            // value they read switch account and exit.
                            if ("0".equals(real)) {
                                okLeftBtn = "实名";
                                okRightBtn = "切换账号";
                            }
                            OkTipDialog okTipDialog = new OkTipDialog(activity, tip, okLeftBtn, okRightBtn, new OkTipDialog.TipDialogListener() {
                                @Override
                                public void onCancel(View v) {
                                    // The local token is cleared first; with "0" a registered
                                    // logout listener takes over and the process exits only when
                                    // none is set, while other values exit directly.
                                    DataCacheHandler.clearLocalTokenAndSwitchService(activity);
                                    if ("0".equals(real)) {
                                        OkCallback<Void> callback = DataCacheHandler.getLogoutListener();
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        } else {
                                            OkAppUtil.exitGameProcess(activity);
                                        }
                                    } else {
                                        OkAppUtil.exitGameProcess(activity);
                                    }
                                }

                                @Override
                                public void onClick(View v) {
                                    // With "0" a real-name dialog opens with back and
                                    // outside-touch cancelling disabled and
                                    // cancelCloseButtonAndToast applied with the given resource
                                    // name; otherwise this repeats the logout path of clearing the
                                    // token, then calling the listener or exiting.
                                    if ("0".equals(real)) {
                                        OkRealNameDialog okRealNameDialog = new OkRealNameDialog(activity);
                                        okRealNameDialog.setCancelable(false);
                                        okRealNameDialog.setCanceledOnTouchOutside(false);
                                        okRealNameDialog.cancelCloseButtonAndToast("ok_real_name_authentication_mark");
                                        okRealNameDialog.show();
                                    } else {
                                        DataCacheHandler.clearLocalTokenAndSwitchService(activity);
                                        OkCallback<Void> callback = DataCacheHandler.getLogoutListener();
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        } else {
                                            OkAppUtil.exitGameProcess(activity);
                                        }
                                    }
                                }
                            });
                            // Back and outside touches cannot dismiss the prompt, so the user must
                            // pick a button; after it is shown the static timer is cancelled so
                            // later ticks cannot open it again, though a request already in flight
                            // still completes.
                            okTipDialog.setCancelable(false);
                            okTipDialog.setCanceledOnTouchOutside(false);
                            okTipDialog.show();
                            //多次弹出成年弹窗 停止打点即可
                            OkRealNamePollingUtils.cancelPolling();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
