/*
 * Sends a RequestParams over HttpURLConnection and returns the response as a string. request goes
 * through dispatch, which chooses a body format from the params' method and a mode. postForm then
 * builds either a sorted URL-encoded body or a multipart body, writes it, and reads the reply with
 * readResponse. Failures are not thrown to the caller: they come back as text starting with
 * "Exception:" or as an empty string, so callers must inspect the result.
 */
package com.obmetro.package_.net;

import android.util.Log;

import com.obmetro.package_.activate.SdkLog;
import com.obmetro.package_.eventreport.IoUtil;
import com.obmetro.sdk.config.BackendHost;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class HttpClient {

    /**
     * Multipart framing: each part opens with BOUNDARY_PREFIX, BOUNDARY and LINE_END, and the body
     * ends with the boundary wrapped in BOUNDARY_PREFIX on both sides. The same BOUNDARY is sent
     * in the Content-Type header, so the header and the body stay in step.
     */
    public static String LINE_END = "\r\n";
    public static String BOUNDARY = "******";
    public static String BOUNDARY_PREFIX = "--";
    
    /**
     * Always uses mode 1, so a "POST" method produces a URL-encoded body; only "POST_ANTI"
     * produces multipart.
     */
    public static String request(RequestParams params) {
        return dispatch(params, 1);
    }
    
    /**
     * The mode passes through unchanged for "POST" and "GET", "POST_ANTI" forces mode 0, and any
     * other method returns an empty string without a network call.
     */
    public static String dispatch(RequestParams params, int mode) {
        String method = params.getMethod();
        if ("POST".equals(method)) {
            return postForm(params, mode);
        }
        if ("POST_ANTI".equals(method)) {
            return postForm(params, 0);
        }
        if ("GET".equals(method)) {
            return requestGet(params, mode);
        }
        return "";
    }
    
    public static String postForm(RequestParams params, int mode) {
        String requestUrl = params.getUrl();
        StringBuilder requestParams = new StringBuilder();
        HashMap<String, String> p = params.buildParams();
        ArrayList<String> keys = new ArrayList<String>(p.keySet());
        // Keys are sorted, so the encoded body is stable: {b="x y", a="1"} becomes "a=1&b=x+y".
        Collections.sort(keys);
        boolean start = true;
        for (String key : keys) {
            String value = p.get(key);
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!start) {
                requestParams.append(String.format("&%s=%s", key, value));
            } else {
                requestParams.append(String.format("%s=%s", key, value));
                start = false;
            }
        }

        Log.i("dev-test","cps-requestParams: "+requestParams.toString());
        
        DataOutputStream out = null;
        
        HttpURLConnection conn = null;
        OutputStream outs = null;
        String ret = "";
        try {
            // The URL goes through BackendHost.rewrite before opening, so the host contacted can
            // differ from params.getUrl(), which is the URL that gets logged.
            URL url = new URL(BackendHost.rewrite(requestUrl));
            conn = (HttpURLConnection) url.openConnection();

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            // Mode 0 sends multipart/form-data; any other mode sends the sorted URL-encoded string
            // built above.
            if (mode == 0) {
                conn.setRequestProperty("Connection", "Keep-alive");
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                
                outs = conn.getOutputStream();
                out = new DataOutputStream(outs);
                
                StringBuffer sb = new StringBuffer();
                // buildParams is called again here, so the multipart body carries a fresh time and
                // sign. Its parts follow HashMap iteration order rather than sorted order, and the
                // logged requestParams come from the first call.
                HashMap<String, String> map = params.buildParams();
                Set<String> set = map.keySet();
                for (String s : set) {
                    String v = map.get(s);
                    sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                    sb.append("Content-Disposition: form-data; name=\"").append(s).append("\"").append(LINE_END);
                    sb.append("Content-Type: text/plain; charset=").append("UTF-8").append(LINE_END);
                    sb.append(LINE_END);
                    sb.append(v);
                    sb.append(LINE_END);
                }
                sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(BOUNDARY_PREFIX).append(LINE_END);
                out.write(sb.toString().getBytes());
                
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                
                outs = conn.getOutputStream();
                out = new DataOutputStream(outs);
                out.write(requestParams.toString().getBytes());
            }
            
            // Flushing hands the whole body to the connection before readResponse asks for the
            // response code.
            out.flush();
            
            ret = readResponse(conn);
            SdkLog.debug("requestUrl : "+requestUrl+"\nrequestParams : "+requestParams +"\nresponse : "+ret);
        } catch (ProtocolException e) {
            e.printStackTrace();
            // Exceptions are turned into text prefixed "Exception:". The subclasses of IOException
            // must be caught before IOException itself, or Java rejects them as unreachable.
            ret = "Exception:没有指定通信协议异常，" + e.getLocalizedMessage();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ret = "Exception:URL 异常，" + e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            ret = "Exception:" + e.getLocalizedMessage();
        } catch (Exception e) {
            e.printStackTrace();
            ret = "Exception:" + e.getLocalizedMessage();
        } finally {
            // Runs on every path: both streams are closed, and the connection is released only if
            // it was opened.
            IoUtil.close(outs);
            IoUtil.close(out);
            if (conn != null)
                conn.disconnect();
        }
        return ret;
    }
    
    public static String requestGet(RequestParams params, int mode) {
        
        return null;
    }
    
    /**
     * Returns the body decoded as UTF-8 only for HTTP 200. Other codes return an "Exception:"
     * message with the code and reason phrase, and any exception while reading returns an empty
     * string.
     */
    public static String readResponse(HttpURLConnection conn) {
        InputStream ins = null;
        ByteArrayOutputStream out = null;
        try {
            int responseCode=conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                ins = conn.getInputStream();
                out = new ByteArrayOutputStream();

                int len;
                byte[] by = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = ins.read(by)) > 0){
                    out.write(by, 0, len);
                }

                String response = new String(out.toByteArray(), "utf-8");
                return response;
            } else{
                return "Exception:\n响应码："+responseCode+"\n返回信息："+conn.getResponseMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(ins);
            IoUtil.close(out);
        }
        return "";
    }
}
