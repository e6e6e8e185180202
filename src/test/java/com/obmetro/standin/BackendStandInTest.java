/*
 * Checks that the requests of both SDK stacks reach one shared BackendServer and that each stack's
 * own parser reads the answers. The server starts once before the tests and stops once after them,
 * so accounts stay on it for the whole class. okPost sends a request through HttpUtil on the
 * calling thread and wraps the reply in ResponseLoginData. bokSend goes through RequestHelper's
 * callback instead, and polls while idling the main looper until a result or an error bundle
 * arrives. Each test registers, then logs in and compares the two answers.
 */
package com.obmetro.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.obmetro.package_.account2.LoginRequest;
import com.obmetro.package_.eventreport.BaseRequest;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.register.RegisterRequest;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.sdk.entity.request.RequestData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.utils.HttpUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Both stacks' own requests reach the backend stand-in through the sdk.backend setting, and their
 * parsers accept the answers. A plain Application hosts the run: the game's BOkApplication guards
 * the main looper with an endless Looper.loop(), which would never hand the looper back to a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendStandInTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
    }

    /**
     * The second argument is passed as null and the request's own URL and params go in as they
     * are. The raw reply is handed straight to ResponseLoginData, so code, sign and fields come
     * from that parser.
     */
    private static ResponseLoginData okPost(RequestData request) {
        return new ResponseLoginData(HttpUtil.requestPost(request.getRequestUrl(), null, request.getRequestParams()));
    }

    private static UserInfo bokSend(BaseRequest request) throws InterruptedException {
        // Atomic holders let the callback store its value from whatever thread delivers it, while
        // this thread polls.
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Bundle> error = new AtomicReference<>();
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String data) {
                result.set(data);
            }

            @Override
            public void onBundle(Bundle bundle) {
                error.set(bundle);
            }
        });
        // Polls for at most 400 × 25 ms = 10 s and stops as soon as either callback has fired; if
        // neither fires, assertNotNull below fails.
        for (int i = 0; i < 400 && result.get() == null && error.get() == null; i++) {
            Thread.sleep(25);
            // Runs whatever has been queued on the paused Robolectric main looper, so callbacks
            // posted there get delivered during the wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If an error bundle arrived, the test fails and the assertion message is that bundle's
        // errorMessage; with no error, both arguments are null and the assertion passes.
        assertNull(error.get() == null ? null : error.get().getString("errorMessage"), error.get());
        assertNotNull(result.get());
        // Parses with the helper's own Gson instance, so the result is read the way the stack
        // itself would read it.
        return RequestHelper.gson.fromJson(result.get(), UserInfo.class);
    }

    @Test
    public void okStackRegistersAndLogsInThroughHttpUtil() {
        Application context = RuntimeEnvironment.getApplication();

        // Fully qualified because the other stack's RegisterRequest and LoginRequest are imported
        // under the same simple names.
        ResponseLoginData registered = okPost(new com.obmetro.sdk.entity.request.RegisterRequest(
                context, "player01", "secret88", "user", ""));
        assertEquals(0, registered.getCode());
        assertTrue(registered.validateSign());

        ResponseLoginData login = okPost(new com.obmetro.sdk.entity.request.LoginRequest(context, "player01", "secret88"));
        assertEquals(0, login.getCode());
        assertTrue(login.validateSign());
        assertEquals("player01", login.getUserName());
        // The same uid ties the login to the account just registered; a different token shows that
        // each call issues a fresh one.
        assertEquals(registered.getUid(), login.getUid());
        assertFalse(login.getLoginToken().isEmpty());
        assertNotEquals(registered.getLoginToken(), login.getLoginToken());

        // The password differs by its last character, so the backend must refuse it with a nonzero
        // code and the message 密码错误.
        ResponseLoginData wrong = okPost(new com.obmetro.sdk.entity.request.LoginRequest(context, "player01", "secret89"));
        assertNotEquals(0, wrong.getCode());
        assertEquals("密码错误", wrong.getMsg());
    }

    @Test
    public void bokStackRegistersAndLogsInThroughRequestHelper() throws Exception {
        // RequestHelper's requests take an Activity, and a bare created Activity is enough to host
        // them.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();

        UserInfo registered = bokSend(new RegisterRequest(activity, "ok20261215", "12345678"));
        // isNew is "1" on the registering call and "0" on the later login of the same account.
        assertEquals("1", registered.getIsNew());
        assertFalse(registered.getUserId().isEmpty());

        UserInfo login = bokSend(new LoginRequest(activity, "ok20261215", "12345678"));
        assertEquals("0", login.getIsNew());
        assertEquals(registered.getUserId(), login.getUserId());
        assertEquals("ok20261215", login.getUserName());
        assertNotEquals(registered.getToken(), login.getToken());
    }
}
