/*
 * Turns the raw response text of the amount-list request into a String[] for the caller's
 * callback. The body is a JSON object whose "code" decides failure. Its "data" string is itself a
 * JSON object that carries the amount array in its own "data" field, and each array element is
 * read as a string in order.
 */
package com.obmetro.sdk.privated.task.money_list;

import android.text.TextUtils;

import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.model.OkViewModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListViewModel extends OkViewModel {
    /**
     * When null, handleResponse parses nothing.
     */
    private OkCallback<String[]> callback;

    public MoneyListViewModel(RequestData request, OkCallback<String[]> $callback) {
        super(null, request);
        callback = $callback;
    }

    @Override
    protected void handleResponse(String s) {
        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optInt yields 0 when "code" is missing, so a body without it is read as success.
                int code = jsonObject.optInt("code");
                if (code != 0) {
                    // Uses the server's "msg" when present, else a fixed failure text.
                    String errMsg = jsonObject.optString("msg", "获取兑换金额失败");
                    callback.onFail(new OkError(code, errMsg));
                } else {
                    String dataStr = jsonObject.optString("data");
                    if (TextUtils.isEmpty(dataStr)) {
                        callback.onFail(new OkError(code, "无返回数据"));
                    }
                    JSONObject jsonObjectData = new JSONObject(dataStr);
                    if (TextUtils.isEmpty(jsonObjectData.optString("data"))) {
                        callback.onFail(new OkError(code, "暂无兑换金额数组"));
                    } else {
                        String amounts = jsonObjectData.optString("data");
                        // A literal "[]" is reported as a failure before any array is parsed.
                        if(TextUtils.isEmpty(amounts) || (!TextUtils.isEmpty(amounts) && (amounts.equals("[]")))){
                            callback.onFail(new OkError(code, "兑换金额暂未配置"));
                        }else{
                            JSONArray amountArray = new JSONArray(amounts);
                            if (amountArray == null || amountArray.length() <= 0) {
                                // 不存在兑换金额
                            } else {
                                int len = amountArray.length();
                                String[] amountList = new String[len];
                                // Example: {"code":0,"data":{"data":[10,"50"]}} gives ["10","50"],
                                // since getString turns numbers into text.
                                for (int i = 0; i < len; i++) {
                                    String tmp = amountArray.getString(i);
                                    amountList[i] = tmp;
                                }
                                callback.onSuccess(amountList);
                            }
                        }
                    }

                }
            } catch (JSONException e) {
                // Malformed JSON ends here: the trace is printed and the callback is not called.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {

    }

    @Override
    public void onOpFail(OkError okError) {

    }
}
