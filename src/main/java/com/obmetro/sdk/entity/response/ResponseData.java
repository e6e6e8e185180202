/*
 * Parses the common outer layer of every server response and hands the inner data object to
 * subclasses. The constructor reads code and msg from the root; only when a data object exists
 * does it read time and sign and call the subclass's parseData. validateSign can then check sign
 * against the other data fields.
 */
package com.obmetro.sdk.entity.response;

import android.text.TextUtils;

import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.OkRequestMap;
import com.obmetro.sdk.utils.SignUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 响应外层结构的解析代理类
 */
public abstract class ResponseData {

	private String mRawResponse;
	private JSONObject mDataJSON;

	private int mCode = -1;
	private String mMsg;
	private String mTime;
	private String mSign;

	public ResponseData(String responseString) {
		mRawResponse = responseString;
		// parseData runs inside this super constructor, before subclass field initializers run, so
		// a subclass field given an initial value would overwrite what was parsed.
		parseRawResponse(responseString);
	}

	private void parseRawResponse(String responseString) {
		// Exceptions from JSON parsing or from parseData are printed and swallowed; fields set
		// before the failure keep their values, and mCode stays -1 if the text is not valid JSON.
		try {
			JSONObject rootJSON = new JSONObject(responseString);
			mCode = rootJSON.optInt("code", -1);
			mMsg = rootJSON.optString("msg", "");
			mDataJSON = rootJSON.optJSONObject("data");
			if (mDataJSON != null) {
				mTime = mDataJSON.optString("time", "");
				mSign = mDataJSON.optString("sign", "");
				parseData(mDataJSON);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCode() {
		return mCode;
	}

	public JSONObject getDataJSON() {
		return mDataJSON;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getRawResponse() {
		return mRawResponse;
	}

	public String getSign() {
		return mSign;
	}

	public String getTime() {
		return mTime;
	}

	/**
	 * 对于服务端正常返回数据，且数据结构不变时，从jsonData中解析具体数据
	 * 
	 * @param jsonData
	 *            服务端响应的数据JSON
	 */
	protected abstract void parseData(JSONObject jsonData);

	/**
	 * 校验返回数据签名，前提是要Data能够转化为Params对象
	 */
	public boolean validateSign() {
		if (mDataJSON == null) {
			// 返回无数据时，不作签名校验
			OkLogger.a("the data of response is null, so no need to validate sign");
			return true;
		} else if (TextUtils.isEmpty(mSign)) {
			// 遇到校验要求时，但没有sign字段，默认不通过
			return false;
		} else {
			// The string to sign is built from every data field except sign itself, time included.
			Iterator<String> iter = mDataJSON.keys();
			OkRequestMap tempParams = new OkRequestMap();
			while (iter.hasNext()) {
				String key = iter.next();
				if (!"sign".equals(key)) {
					tempParams.putParameter(key, mDataJSON.optString(key, ""));
				}
			}
			List<String> paramKeyList = new ArrayList<String>(
					tempParams.keySet());
			// Keys are sorted and only their values are joined. For example, {b:"2", a:"1",
			// sign:"x"} gives "12" before the key constant is appended and the result is signed.
			Collections.sort(paramKeyList);

			String argumentValuesAndKey = "";
			for (String key : paramKeyList) {
				String value = tempParams.get(key);
				argumentValuesAndKey += value;
			}
			// 尾部加上请求密钥
			argumentValuesAndKey += "YOUR_REQUEST_KEY";
			String signString = SignUtil.sign(argumentValuesAndKey);

			if (mSign.equals(signString)) {
				OkLogger.d("validate sign successfully");
				return true;
			} else {
				OkLogger.d("validate sign failed");
				return false;
			}
		}
	}

}
