/*
 * Stands in for the host around the SDK: the constructor starts a fresh BackendServer, writes the
 * platform into the app's meta-data, and clears the Lua call record. A test then optionally grants
 * permissions, calls openGame to build AppActivity and register the Lua handles, and uses settle,
 * tap and lua to act and read results. stop must come last: it waits for the stored-order poller,
 * stops the server, and clears the SDK's static singletons so the next test builds them afresh.
 * settle pumps the main looper for a fixed time, because answers come from real network threads.
 */
package com.zalnetec;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.core.CrashHandler;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.timer.TimePoller;
import com.obmetro.sdk.handler.DialogManager;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.sdk.handler.OkPayOrderStatusHandler;
import com.obmetro.standin.BackendServer;
import com.zalnetec.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the host's part for runs and tests: the stand-in backend (with the setting that points the
 * SDK at it), the platform, the game's activity, the Lua handles, and a player's taps.
 */
public final class GameHost {
    /**
     * Handle numbers passed to registerLuaFunc and matched against the first element of each
     * recorded Lua call in lua().
     */
    public static final int LOGIN = 1, SWITCH = 2, PAY = 3, LOGOUT = 4, REAL = 5;

    /**
     * Created per host, so every test gets a server with empty state.
     */
    public final BackendServer server = new BackendServer();
    /**
     * Null until openGame assigns it.
     */
    public AppActivity game;

    /** Starts the stand-in and picks the platform ("selnelix", "cycps" or any other for OkSDK). */
    public GameHost(String platform) throws Exception {
        server.start();
        // The crash guard runs a nested Looper.loop() on the main thread, which a paused
        // Robolectric looper never returns from.
        CrashHandler.mainHandler.removeCallbacksAndMessages(null);
        Application app = RuntimeEnvironment.getApplication();
        // Changes the installed package's meta-data in place, so the SDK reads OK_PLATFORM as "x"
        // followed by the platform, e.g. "xtencent".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("OK_PLATFORM", "x" + platform);
        // The call record is static; clearing it means lua() sees only the calls made for this
        // host.
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /** The player allows the permissions the game asks for. */
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the game's activity, whose onCreate starts the SDK's init, as the game does. */
    public AppActivity openGame(Intent intent) {
        // setup() takes the activity through create, start and resume, and onCreate begins the
        // SDK's init.
        game = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        // Registered after the activity exists, in the order login, switch, pay, logout, real.
        UserSdk.registerLuaFunc(LOGIN, SWITCH, PAY, LOGOUT, REAL);
        settle();
        return game;
    }

    /** Runs the main looper until the SDK's network threads have answered. */
    public void settle() {
        // Runs a fixed 40 rounds of idle plus a 50 ms sleep, about 2 s, rather than waiting on any
        // condition. Slower answers can arrive after it returns.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interrupt it returns at once, skipping the remaining rounds and the final
                // idle.
                return;
            }
        }
        // One last idle runs whatever was posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON of the last call to the Lua handle, or null. */
    public static String lua(int handle) {
        String value = null;
        // Scans every recorded call and keeps the last match, so a later call to the same handle
        // overrides earlier ones; call[0] is the handle and call[1] its JSON.
        for (Object[] call : Cocos2dxLuaJavaBridge.calls) {
            if ((Integer) call[0] == handle) value = (String) call[1];
        }
        return value;
    }

    /** Taps the first view showing this text in the latest dialog, or in the activity. */
    public void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog is searched only while it is still showing; after it is dismissed, taps fall
        // through to the given activity's window.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        View view = find(root, text);
        // Fails the test with the missing text rather than a NullPointerException.
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        // Settles after the click so that any request the tap starts has time to answer.
        settle();
    }

    /**
     * Depth-first and pre-order, returning the first TextView whose text equals the given string;
     * contentEquals compares styled CharSequences by their characters. Returns null when nothing
     * matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the ok stack's stored-order poller, which asks the stand-in from its own thread, to drop the kept orders. */
    public boolean awaitStoredOrders() throws Exception {
        OkPayOrderDBHandler orders = new OkPayOrderDBHandler(RuntimeEnvironment.getApplication());
        // Waits at most 100 × 100 ms = 10 s; the result says whether the stored orders were all
        // dropped.
        for (int i = 0; i < 100 && !orders.getAllPayOrder().isEmpty(); i++) Thread.sleep(100);
        return orders.getAllPayOrder().isEmpty();
    }

    /** Stops the stand-in and drops the SDK's static state, which outlives a test in the same sandbox. */
    public void stop() throws Exception {
        // Runs before server.stop() so that the poller's requests still reach a running server.
        awaitStoredOrders();
        server.stop();
        // These fields are static and survive between tests in the same sandbox, so they are reset
        // to null for the next test to rebuild.
        PrefsUtils.prefs = null;
        OrderManager.instance = null;
        DatabaseManager.instance = null;
        TimePoller.instance = null;
        // Set by reflection because the SINGLETON fields are not assigned directly here.
        ReflectionHelpers.setStaticField(DialogManager.class, "SINGLETON", null);
        ReflectionHelpers.setStaticField(OkPayOrderStatusHandler.class, "SINGLETON", null);
    }
}
