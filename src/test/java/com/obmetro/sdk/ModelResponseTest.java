/*
 * Runs UserInfoModel end to end against a loopback HttpServer and records what it passes to a stub
 * presenter. Each test sets reply and calls run. run starts the model and idles the main looper
 * until onModelSuccess or onModelFail marks the recorder done. The test then checks the path and
 * decoded body that reached the server, or the error that came back. Reply bodies are built with
 * SignAndParamsTest's signing helper, so the success and tampered cases follow the same signature
 * rule as the unit tests.
 */
package com.obmetro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obmetro.sdk.config.BackendHost;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.request.UserInfoRequest;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.UserInfoResponse;
import com.obmetro.sdk.model.user.UserInfoModel;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.view.OkBaseView;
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
import java.net.InetSocketAddress;

/**
 * A model's request/response job: UserInfoModel posts a UserInfoRequest through RequestSender to a
 * local backend and reports success, the server's error code, a bad signature, an empty body or a
 * connection failure to its presenter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelResponseTest {

    private HttpServer server;
    /**
     * Written by the test thread and read on the server thread, hence volatile.
     */
    private volatile String reply;
    private volatile String lastPath;
    private volatile String lastBody;

    /** Records what the model hands to its presenter. */
    static class RecordingPresent implements OkBasePresent {
        /**
         * done turns true on either model callback and is what run waits for; the view methods
         * below do nothing, since no view is attached.
         */
        ResponseData success;
        OkError error;
        boolean done;

        @Override public void attachView(OkBaseView view) { }
        @Override public void detachView(OkBaseView view) { }
        @Override public void cancelTask(int requestCode) { }
        @Override public boolean isViewAttached() { return false; }
        @Override public void onModelSuccess(ResponseData data) { success = data; done = true; }
        @Override public void onModelFail(OkError e) { error = e; done = true; }
    }

    @Before
    public void startBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the full request URI, path and query, for the path assertion.
            lastPath = exchange.getRequestURI().toString();
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            lastBody = buf.toString("UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            // For an empty reply, -1 tells HttpServer there is no body at all, so the client sees
            // a zero-length response rather than a chunked one.
            exchange.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        previousBackend = System.getProperty(BackendHost.PROPERTY);
        System.setProperty(BackendHost.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopBackend() {
        System.setProperty(BackendHost.PROPERTY, previousBackend);
        // The unreachable-backend test stops the server and nulls it itself, so it is stopped here
        // only if still set.
        if (server != null) server.stop(0);
    }

    private String previousBackend;

    private RecordingPresent run() throws Exception {
        RecordingPresent present = new RecordingPresent();
        new UserInfoModel(RuntimeEnvironment.getApplication(), present,
                new UserInfoRequest(RuntimeEnvironment.getApplication(), "tester")).executeTask();
        // A 15 s limit on the wait; on timeout the assertion below fails with a message instead of
        // the test hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!present.done && System.currentTimeMillis() < end) {
            // Idling the main looper lets any callback the model posted there run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("model gave no result", present.done);
        return present;
    }

    @Test
    public void signedSuccess_reachesPresenterWithParsedResponse() throws Exception {
        reply = SignAndParamsTest.signedUserInfo("42", false);
        RecordingPresent p = run();

        assertNull(p.error);
        // The success payload is the parsed UserInfoResponse, with rid taken from the signed data
        // object.
        assertEquals("42", ((UserInfoResponse) p.success).getRid());
        // the request went to the request's own path on the configured backend, as a data= form
        assertEquals("/sdk/?ct=user&ac=detailinfo", lastPath);
        assertEquals("tester", SignAndParamsTest.decodeData(lastBody).getString("username"));
    }

    @Test
    public void serverErrorCode_isPassedOnWithItsMessage() throws Exception {
        reply = new JSONObject().put("code", 105).put("msg", "用户不存在").toString();
        RecordingPresent p = run();

        assertNull(p.success);
        assertEquals(105, p.error.getCode());
        assertEquals("用户不存在", p.error.getMsg());
    }

    @Test
    public void badSignatureOrEmptyBody_failWithTheirOwnErrors() throws Exception {
        reply = SignAndParamsTest.signedUserInfo("42", true);
        // A reply whose data was changed after signing fails the signature check and yields the
        // shared ILLEGAL_ERROR; assertSame demands that very constant, not an equal copy.
        assertSame(OkConstants.ILLEGAL_ERROR, run().error);

        reply = "";
        // An empty body yields the shared NULL_ERROR constant instead.
        assertSame(OkConstants.NULL_ERROR, run().error);
    }

    @Test
    public void unreachableBackend_isReportedAsConnectionFailure() throws Exception {
        // With the server stopped, the port refuses connections, and the model reports code -1
        // with a fixed network message.
        server.stop(0);
        server = null;
        RecordingPresent p = run();

        assertEquals(-1, p.error.getCode());
        assertEquals("连接失败，请检查设备网络连接状态", p.error.getMsg());
    }
}
