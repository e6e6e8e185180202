package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.core.CrashHandler;
import com.obmetro.package_.widgets.ScaledVideoView;
import com.obmetro.sdk.dialog2.OkUpdateAPKDialog;
import com.obmetro.sdk.handler.ActivateLoginFlagHandler;
import com.obmetro.sdk.service.DownloadService;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkVideoActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.zalnetec.userSdk.UserSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Customer service, force update, the splash video, activation and crash reports, from the game's
 * start or its calls, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private GameHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Sets a meta-data value of the app, as the game's manifest would. */
    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** The player agrees to the privacy policy if it is asked (the answer is kept for the process). */
    private void agreePrivacy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && GameHost.find(dialog.getWindow().getDecorView(), "同意") != null) {
            host.tap(host.game, "同意");
        }
    }

    /** The device has a browser for http(s) links. */
    private static void installBrowser() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(pm).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(pm).addIntentFilterForActivity(browser, filter);
    }

    /** The last activity this one started, or null. */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    /** On the ok stack the player opens login, registers a new account and is signed in. */
    private void registerOnTheOkStack(String username) {
        UserSdk.login();
        host.settle();
        press("账号登录");
        press("注册账号");
        Dialog dialog = ShadowDialog.getLatestDialog();
        text(dialog, "ok_account_register_username_et", username);
        text(dialog, "ok_account_register_pwd_et", "pw123456");
        text(dialog, "ok_account_register_confirm_pwd_et", "pw123456");
        press("注册");
    }

    /** Taps the text in the latest dialog where the player would: on its nearest clickable view. */
    private void press(String text) {
        View view = GameHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        host.settle();
    }

    private static void text(Dialog dialog, String idName, String value) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    private int hits(String route) {
        return Collections.frequency(host.server.routesHit(), route);
    }

    // ---- customer service ----

    @Test
    public void customerServiceOnTheOkStackNeedsTheMetaValue() throws Exception {
        host = new GameHost("ok");
        meta("OK_SHOW_CUSTOMER_SERVICE", "xFalse");
        host.grantPermissions();
        host.openGame(new Intent());
        UserSdk.openCustomerService();
        host.settle();
        assertEquals("客服中心需要正式打包之后才有", ShadowToast.getTextOfLatestToast());
        assertEquals(0, hits("A /sdk/ extend.userdetail"));

        registerOnTheOkStack("player16b");
        String uid = SharedPreferenceUtil.getUserId(host.game);
        meta("OK_SHOW_CUSTOMER_SERVICE", "xTrue");
        UserSdk.openCustomerService();
        host.settle();
        assertEquals(uid, host.server.lastParams("A /sdk/ extend.userdetail").getString("uid"));
        // The service opens for the signed-in user.
        assertEquals(uid, OkReflectHelper.getQiyuSdk().getUserId());
        Field opened = Unicorn.class.getDeclaredField("lastSource");
        opened.setAccessible(true);
        assertNotNull(opened.get(null));
    }

    @Test
    public void customerServiceOnTheBOkStackOpensTheServerPage() throws Exception {
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        agreePrivacy();
        installBrowser();
        lastStarted(host.game);
        UserSdk.openCustomerService();
        host.settle();
        Intent page = lastStarted(host.game);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(host.server.baseUrl() + "/page/customer_service?gameid=1001", page.getDataString());
    }

    // ---- force update ----

    @Test
    public void forceUpdateOnTheBOkStackOffersTheDownloadInABrowser() throws Exception {
        host = new GameHost("selnelix");
        host.server.latestVersionCode = 2;
        host.server.updateContent = "发现新版本，请更新";
        host.openGame(new Intent());
        agreePrivacy();
        installBrowser();
        lastStarted(host.game);
        UserSdk.login();
        host.settle();
        host.tap(host.game, "确定");
        Intent chooser = lastStarted(host.game);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.server.baseUrl() + "/download/game.apk", view.getDataString());
    }

    @Test
    public void forceUpdateOnTheOkStackDownloadsAndInstallsTheApk() throws Exception {
        host = new GameHost("ok");
        host.server.latestVersionCode = 2;
        host.server.updateContent = "发现新版本，请更新";
        host.grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // The system binds the SDK's download service for the update dialog.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        host.openGame(new Intent());
        registerOnTheOkStack("player16a");
        assertNull(GameHost.lua(GameHost.LOGIN));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof OkUpdateAPKDialog);
        assertNotNull(GameHost.find(update.getWindow().getDecorView(), "发现新版本，请更新"));
        lastStarted(host.game);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        press("下载(" + "PK\u0003\u0004 stand-in apk".length() + "B)");
        assertEquals("当前没有网络连接，请确保你已经打开网络", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A download that cannot be saved fails: the player is told, and the service leaves the
        // foreground. The dialog still counts it as running, so one tap pauses and the next starts
        // a new download.
        File apk = new File(host.game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertTrue(apk.mkdirs());
        View bar = update.findViewById(app.getResources().getIdentifier("update_rxprogressbar", "id", app.getPackageName()));
        ToastUtils.lastToastTime = 0;
        bar.performClick();
        host.settle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(apk.delete());
        bar.performClick();
        bar.performClick();
        host.settle();
        assertEquals("PK\u0003\u0004 stand-in apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.ISO_8859_1));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("下载完成", shadowOf(done).getContentTitle());
        assertTrue(shadowOf(service).isForegroundStopped());
        Intent install = lastStarted(host.game);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.selnelix.fzsggbb.fileprovider/download/game.apk", install.getDataString());
    }

    // ---- splash video ----

    @Test
    public void splashVideoHoldsInitUntilItsResultComesBack() throws Exception {
        host = new GameHost("selnelix");
        meta("OK_VIDEO_PATH", "file:///sdcard/splash.mp4");
        host.openGame(new Intent());
        agreePrivacy();
        ShadowActivity.IntentForResult video = shadowOf(host.game).getNextStartedActivityForResult();
        assertEquals(BOkVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(1028, video.requestCode);
        lastStarted(host.game);
        UserSdk.login();
        host.settle();
        assertNull(lastStarted(host.game));

        BOkVideoActivity player = Robolectric.buildActivity(BOkVideoActivity.class, video.intent).setup().get();
        ScaledVideoView view = player.videoLayout.videoView;
        assertEquals("file:///sdcard/splash.mp4", shadowOf(view).getVideoURIString());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        shadowOf(host.game).receiveResult(video.intent, Activity.RESULT_OK, null);
        UserSdk.login();
        host.settle();
        assertEquals(BOkBaseActivity.class.getName(), lastStarted(host.game).getComponent().getClassName());
    }

    // ---- activation ----

    @Test
    public void theOkStackActivatesTheDeviceOnce() throws Exception {
        host = new GameHost("ok");
        host.grantPermissions();
        host.openGame(new Intent());
        assertEquals(1, hits("A /sdk/ system.activate"));
        host.openGame(new Intent());
        assertEquals(2, hits("A /sdk/ system.init"));
        assertEquals(1, hits("A /sdk/ system.activate"));
    }

    @Test
    public void theBOkStackActivatesTheDeviceOnce() throws Exception {
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        agreePrivacy();
        UserSdk.login();
        host.settle();
        assertEquals(1, hits("B /common/ system.activateLogin"));
        UserSdk.login();
        host.settle();
        assertEquals(1, hits("B /common/ system.activateLogin"));
        // This host has no identifier service, so the device is activated without an OAID.
        assertEquals(1, hits("B /common/ system.activate"));
    }

    @Test
    public void theBOkStackReportsANewAccount() throws Exception {
        host = new GameHost("selnelix");
        host.grantPermissions();
        host.openGame(new Intent());
        agreePrivacy();
        UserSdk.login();
        host.settle();
        Activity login = Robolectric.buildActivity(BOkBaseActivity.class, lastStarted(host.game)).setup().get();
        host.settle();
        // The player closes the minor-protection page if it is shown before login.
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) policy.cancel();
        host.tap(login, "账号登录");
        host.tap(login, "注册");  // the register page, with a generated account
        tickAll(login.getWindow().getDecorView());
        host.tap(login, "注册");
        // The system asks the player for storage; the player allows it.
        ShadowActivity.PermissionsRequest ask = shadowOf(login).getLastRequestedPermission();
        login.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.settle();
        assertEquals(1, hits("B /common/ user.register"));
        assertEquals(1, hits("B /common/ user.registerReport"));
    }

    private static void tickAll(View view) {
        if (view instanceof CheckBox) ((CheckBox) view).setChecked(true);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tickAll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The ok stack's ad-id activation (nothing in the code calls it yet): once per ad id. */
    @Test
    public void theOkStackActivatesTheAdIdOnce() throws Exception {
        host = new GameHost("ok");
        Application app = RuntimeEnvironment.getApplication();
        ActivateLoginFlagHandler.activate(app);
        host.settle();
        assertEquals(1, hits("A /sdk/ system.activateLogin"));
        ActivateLoginFlagHandler.activate(app);
        host.settle();
        assertEquals(1, hits("A /sdk/ system.activateLogin"));
    }

    // ---- crash reports ----

    @Test
    public void theOkStackReportsAnUncaughtException() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            host = new GameHost("ok");
            host.grantPermissions();
            host.openGame(new Intent());
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("boom in a game thread");
                }
            });
            worker.start();
            worker.join();
            assertTrue(host.server.lastParams("A /sdk/ crash.").getString("message").contains("boom in a game thread"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theBOkStackReportsWhatTheMainLoopGuardCatches() throws Exception {
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        agreePrivacy();
        // What CrashHandler.guardMainLooper does with a throwable from the main loop.
        CrashHandler.handle(new IllegalStateException("boom on the main thread"));
        host.settle();
        String message = host.server.lastParams("B /common/ system.crash").getString("message");
        assertTrue(message.contains("boom on the main thread"));
        assertTrue(message.contains("游戏ID = 1001"));
    }
}
