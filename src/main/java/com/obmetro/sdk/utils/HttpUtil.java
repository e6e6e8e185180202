/*
 * Static helpers that send form-encoded GET and POST requests with HttpURLConnection and return
 * the response body as a string. buildQuery builds the query or body for both; readStream drains a
 * successful response. Errors are logged rather than thrown, so callers get an empty string, or
 * null when the body could not be read.
 */
package com.obmetro.sdk.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.obmetro.sdk.config.BackendHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 提供静态get和post的http请求
 *
 */
public class HttpUtil {

	/**
	 * 读取流
	 * 
	 * @param inputStream
	 * @return 字符串
	 */
	private static String readStream(InputStream inputStream) {
		byte[] buffer;
		// Returned as null if reading or closing throws.
		String resSrt = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = 0;
			while ((len = inputStream.read(b)) != -1) {
				bout.write(b, 0, len);
			}
			bout.close();
			inputStream.close();
			buffer = bout.toByteArray();
			// Decodes with the platform default charset.
			resSrt = new String(buffer);
		} catch (Exception e) {
			Log.e("xyzsdk", e.toString());
		}
		return resSrt;
	}

	/**
	 * 组装字符串
	 * 
	 * @param params
	 * @return 返回请求字符串
	 * @throws Exception
	 */
	public static String buildQuery(Map<String, String> params, boolean isSign) throws Exception {
		StringBuilder query = new StringBuilder();
		int i = 0;
		String data = "";
		// Pair order follows the map's iteration order, so a HashMap gives no fixed order.
		for (String key : params.keySet()) {
			if (i > 0) {
				query.append("&");
			}
			query.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
			i++;
		}
		if (isSign) {
			// The signature input is all values concatenated in sorted key order; for example
			// {b=2, a=1} gives "12". Keys are not included.
			List<String> keyList = new ArrayList<>(params.keySet());
			Collections.sort(keyList);
			for (String key : keyList) {
				data += params.get(key);
			}
			String sign = SignUtil.sign(data);
			// With an empty map, the result is just sign=..., with no leading &.
			if (i > 0) {
				query.append("&");
			}
			query.append(String.format("sign=%s", sign));
		}
		return query.toString();
	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param webContent
	 * @return response
	 */
	public static String requestPost(String url, @Nullable Map<String, String> params, @Nullable String webContent) {
		String response = "";
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		OutputStream os = null;
		String query = "";
		try {
			// The URL passes through BackendHost.rewrite before the connection is opened.
			URL urlconn = new URL(BackendHost.rewrite(url));
			conn = (HttpURLConnection)urlconn.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = conn.getOutputStream();
			dos = new DataOutputStream(os);
			// params take precedence over webContent; if both are null, an empty body is sent.
			if (params != null) {
				query = buildQuery(params, false);
			} else if (webContent != null) {
				query = webContent;
			}
			OkLogger.d("post data=" + query);
			// The body is encoded with the platform default charset.
			dos.write(query.getBytes()); // client data
			dos.flush();
			// A non-200 status leaves the empty string; a 200 whose body could not be read yields
			// null.
			if (conn.getResponseCode() == 200) {
				response = readStream(conn.getInputStream());
				Log.d("xyzsdk", "Post方式请求成功，response--->" + response);
			} else {
				Log.d("xyzsdk", "Post方式请求失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtil.closeQuietly(os);
			IoUtil.closeQuietly(dos);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}

	/**
	 * get请求
	 * 
	 * @param urlstr
	 * @param params
	 * @return response
	 */
	public static String requestGet(String urlstr, Map<String, String> params) {
		String response = "";
		try {
			String url = urlstr;
			// The query is appended only for a non-empty map, and it is never signed here.
			if(params != null && params.size() != 0){
				url = urlstr + "?" + buildQuery(params, false);
			}
			// The connect timeout is 5 s, shorter than the 30 s used for POST.
			HttpURLConnection conn = (HttpURLConnection) new URL(BackendHost.rewrite(url)).openConnection();
			conn.setUseCaches(false);// 不使用缓存
			conn.setConnectTimeout(5000);// 连接超时为5秒
			conn.setReadTimeout(30000);
			conn.setRequestMethod("GET");
			conn.connect();
			int statecode = conn.getResponseCode();
			if (statecode == 200) {
				// 成功
				response = readStream(conn.getInputStream());
				OkLogger.a("Get方式请求成功，result--->" + response);
			} else {
				// 失败
				OkLogger.a("Get方式请求失败");
				response = "";
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
