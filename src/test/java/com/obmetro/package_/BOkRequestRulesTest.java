/*
 * Checks how BaseRequest builds, hashes, signs and encodes its parameters, and how RequestHelper
 * sorts a server reply into its two callbacks. Each test starts a JDK HttpServer on a free
 * loopback port. Its single handler records the request body in lastBody and answers with the
 * current status and answer; the backend system property points at it and is restored afterwards.
 * loginRequest builds the request, and send runs it and idles the Robolectric main looper until a
 * callback lands. The md5, expectedSign and decodeBody helpers recompute on their own what the
 * code under test should have produced.
 */
package com.obmetro.package_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.obmetro.package_.activate.Md5Util;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.eventreport.Params;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.sdk.config.BackendHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The request rules of the BOk stack: BaseRequest's parameters, password hashing, md5 sign and
 * body encoding, and how RequestHelper turns an answer (state, code, msg, data) into onResult or
 * onBundle. The answers come from a server on 127.0.0.1 started by the test. The plain
 * Application host keeps BOkApplication's main-looper guard (CrashHandler) from taking over the
 * looper these tests idle; the manifest meta-data is the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BOkRequestRulesTest {

    private HttpServer server;
    /**
     * These fields are volatile because the handler runs on the server's own thread, while the
     * test thread sets status and answer and reads lastBody.
     */
    private volatile int status = 200;
    private volatile String answer = "";
    private volatile String lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, and a backlog of 0 takes the default; the real
        // port is read back from getAddress wherever a URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int n;
                    // Reads the whole request body; read returns -1 at end of stream, which ends
                    // the loop.
                    while ((n = in.read(b)) > 0) {
                        buf.write(b, 0, n);
                    }
                    lastBody = new String(buf.toByteArray(), "UTF-8");
                    byte[] out = answer.getBytes("UTF-8");
                    // The response length must be sent before the body. For an empty answer it is
                    // 0, which HttpServer treats as a chunked response with no content.
                    exchange.sendResponseHeaders(status, out.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the exchange in finally frees the connection even when reading or
                    // writing failed, so the client is not left waiting.
                    exchange.close();
                }
            }
        });
        server.start();
        // The earlier value is saved so stopServer can put it back.
        previousBackend = System.getProperty(BackendHost.PROPERTY);
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private String previousBackend;

    @After
    public void stopServer() {
        System.setProperty(BackendHost.PROPERTY, previousBackend);
        server.stop(0);
    }

    /**
     * Gives the lower-case hex MD5 of the UTF-8 bytes. BigInteger with signum 1 reads the digest
     * as positive, and %032x pads back the leading zeros it would otherwise drop.
     */
    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** A login-like request: a user name, a password and an empty value. */
    private BaseRequest loginRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // The URL points straight at the local server, so getUrl does not depend on the backend
        // property.
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/common/?ct=user&ac=login";
        return new BaseRequest(app) {
            @Override
            public Params buildParams() {
                // Starts from the base parameters and adds the login fields; the empty verify
                // value shows that putIfNotEmpty leaves it out.
                Params params = super.buildParams();
                params.putIfNotEmpty("username", "player1");
                params.putIfNotEmpty("password", "secret1");
                params.putIfNotEmpty("verify", "");
                return params;
            }

            @Override
            public String getUrl() {
                return url;
            }
        };
    }

    /** The value of every key but sign, in key order, then the sign key. */
    private static String expectedSign(JSONObject json) throws Exception {
        // Collects every key except sign, sorts them in natural String order, joins their values
        // with no separator, appends the key and hashes the result; for example, keys a=1 and b=2
        // give md5("12" + key).
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (!"sign".equals(key)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(json.getString(key));
        }
        return md5(sb + "YOUR_SIGN_KEY");
    }

    private static JSONObject decodeBody(String body) throws Exception {
        assertTrue(body, body.startsWith("data="));
        // Undoes the body encoding: the form value is URL-decoded, then Base64-decoded without
        // line wraps, then parsed as UTF-8 JSON.
        String base64 = URLDecoder.decode(body.substring("data=".length()), "utf-8");
        return new JSONObject(new String(Base64.decode(base64, Base64.NO_WRAP), "utf-8"));
    }

    @Test
    public void signedParamsCarryTheBaseFieldsAHashedPasswordAndTheMd5Sign() throws Exception {
        Params params = loginRequest().getSignedParams();
        // Wrapping params in a JSONObject lets expectedSign walk its keys the same way it walks a
        // decoded body.
        JSONObject json = new JSONObject(params);

        // Base fields from the manifest (first character dropped) and fixed values.
        assertEquals("1001", params.get("gameid"));
        assertEquals("selnelix", params.get("platform"));
        assertEquals("selnelix", params.get("body"));
        assertEquals("android", params.get("os"));
        assertEquals("v7.0", params.get("sdkversion"));
        // Empty values are never sent.
        assertFalse(params.containsKey("verify"));
        assertFalse(params.containsKey("packagesize"));
        assertFalse(params.containsKey("applist"));
        // The password goes out as md5(password + salt + password); other values as given.
        assertEquals(md5("secret1" + Md5Util.salt + "secret1"), params.get("password"));
        assertEquals("player1", params.get("username"));
        // The sign covers the hashed password and every other value in key order.
        assertEquals(expectedSign(json), params.get("sign"));

        // The body is data=<url-encoded base64 of the signed JSON>.
        JSONObject sent = decodeBody(loginRequest().getRequestData());
        // The encoded body comes from a second, fresh request; it carries the same hashed password
        // and a sign that matches its own contents.
        assertEquals(md5("secret1" + Md5Util.salt + "secret1"), sent.getString("password"));
        assertEquals(expectedSign(sent), sent.getString("sign"));
    }

    /** Runs the request through RequestHelper and waits for its callback on the main thread. */
    private Object[] send(BaseRequest request) throws Exception {
        // Slot 0 receives the onResult string and slot 1 the onBundle bundle; whichever is filled
        // first ends the wait.
        final Object[] got = new Object[2];
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                got[0] = result;
            }

            @Override
            public void onBundle(Bundle bundle) {
                got[1] = bundle;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        // The callback arrives on the main looper, which Robolectric does not run on its own, so
        // the loop idles it and sleeps briefly while the HTTP call runs elsewhere. After 10 s it
        // returns anyway, so the caller's assertions fail instead of the test hanging.
        while (got[0] == null && got[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return got;
    }

    private Bundle failure(String body) throws Exception {
        // Sets the reply, sends the login request and requires that only onBundle was called.
        answer = body;
        Object[] got = send(loginRequest());
        assertNull(got[0]);
        assertNotNull(got[1]);
        return (Bundle) got[1];
    }

    @Test
    public void stateOneWithDataIsAResultAndEverythingElseAnErrorBundle() throws Exception {
        // state 1 with a data object: the data, with the top-level msg copied into it.
        answer = "{\"state\":1,\"code\":0,\"msg\":\"登录成功\",\"data\":{\"rid\":\"42\",\"token\":\"t\"}}";
        Object[] got = send(loginRequest());
        assertNull(got[1]);
        JSONObject data = new JSONObject((String) got[0]);
        assertEquals("42", data.getString("rid"));
        assertEquals("登录成功", data.getString("msg"));
        // What went out is the signed, encoded login request.
        JSONObject sent = decodeBody(lastBody);
        assertEquals("player1", sent.getString("username"));
        assertEquals(expectedSign(sent), sent.getString("sign"));

        // Any other state: code, state and msg go to onBundle.
        Bundle refused = failure("{\"state\":0,\"code\":1003,\"msg\":\"密码错误\"}");
        // The reply's code and state are copied into the bundle as ints, and msg goes in under the
        // key errorMessage.
        assertEquals(1003, refused.getInt("code"));
        assertEquals(0, refused.getInt("state"));
        assertEquals("密码错误", refused.getString("errorMessage"));

        // state 1 without data is a failure as well.
        Bundle noData = failure("{\"state\":1,\"code\":0,\"msg\":\"无数据\"}");
        assertEquals(1, noData.getInt("state"));
        assertEquals("无数据", noData.getString("errorMessage"));

        // A reply without state counts as state 0.
        assertEquals(0, failure("{\"code\":5,\"data\":{}}").getInt("state"));

        // Text that is not JSON: code and state -1, the text in the message.
        Bundle garbage = failure("<html>oops</html>");
        assertEquals(-1, garbage.getInt("code"));
        assertEquals(-1, garbage.getInt("state"));
        // Unparsable text is kept as received after a fixed prefix, so the message shows what the
        // server actually sent.
        assertEquals("请求返回数据错误=<html>oops</html>", garbage.getString("errorMessage"));
    }

    @Test
    public void anHttpErrorBecomesAUserMessage() throws Exception {
        // A non-200 status with an empty answer, so only the status can decide the message.
        status = 500;
        Bundle bundle = failure("");
        assertEquals(-1, bundle.getInt("code"));
        assertEquals(-1, bundle.getInt("state"));
        // The message is built from the status code, followed by a text for that code.
        assertEquals("500，内部服务器错误", bundle.getString("errorMessage"));
    }
}
