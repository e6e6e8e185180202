/*
 * Performs one blocking HTTP call for a RequestData. The URL passes through BackendHost.rewrite,
 * and the params string is written as a UTF-8 form body. The body of a 200 reply is read in full
 * and returned as UTF-8 text. Every failure comes back as a string starting with "Exception:"
 * instead of being thrown, so callers tell errors apart by that prefix. A call on the main thread
 * ends up in that error string too.
 */
package com.obmetro.sdk.utils;

import com.obmetro.sdk.config.BackendHost;
import com.obmetro.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送 RequestData：以表单方式 POST getRequestParams() 到 getRequestUrl()。
 * 失败时返回以 "Exception:" 开头的描述，由 OkViewModel 解析。
 */
public class RequestSender {

    public static String send(RequestData requestData) {
        String url = BackendHost.rewrite(requestData.getRequestUrl());
        String params = requestData.getRequestParams();
        String response;
        HttpURLConnection connection = null;
        DataOutputStream wr = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Connecting and each read wait up to 30 seconds, so a stalled server gives an error
            // string instead of a hang.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setRequestMethod(requestData.getRequestMethod());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // getOutputStream opens the connection, so the method and headers must already be set
            // above; a null params string throws below and is returned as an error string.
            wr = new DataOutputStream(connection.getOutputStream());
            wr.write(params.getBytes("utf-8"));
            wr.flush();

            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // A non-200 reply, for example 404, returns "Exception:HTTP 404 Not Found" without
                // reading the body; the finally block still closes everything.
                return "Exception:HTTP " + responseCode + " " + connection.getResponseMessage();
            }
            inputStream = connection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            response = new String(outputStream.toByteArray(), "utf-8");
            OkLogger.d("requestUrl : " + url + "\nresponse : " + response);
        } catch (Exception e) {
            e.printStackTrace();
            OkLogger.a("Exception:" + e);
            // Callers see the exception's text after the prefix; the same text is also logged.
            response = "Exception:" + e;
        } finally {
            // This cleanup runs on every path, including the early non-200 return.
            IoUtil.closeQuietly(wr);
            IoUtil.closeQuietly(inputStream);
            IoUtil.closeQuietly(outputStream);
            if (connection != null) connection.disconnect();
        }
        return response;
    }
}
