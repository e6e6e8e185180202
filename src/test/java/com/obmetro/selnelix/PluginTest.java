/*
 * Drives the manifest-selected plug-ins end to end under Robolectric. Each test writes meta-data
 * into the app's package info, starts an Application through startApplication, and walks the
 * launcher, game-opening and registration helpers. It then checks the static fields the plug-in
 * libraries record and the routes the server saw. Plug-in choice and library state live in static
 * fields, so resetPlugins runs before and after every test, and tearDown stops any GameHost a test
 * created. The order matters: meta must run before the code that reads it, and registerNewPlayer
 * needs host set because it opens the game itself.
 */
package com.obmetro.selnelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.cy.cpssdk.CyCpsSdk;
import com.gism.sdk.GismSDK;
import com.obmetro.OkAdApplication;
import com.obmetro.OkGdtApplication;
import com.obmetro.OkUcApplication;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.ad.AdProviders;
import com.obmetro.package_.core.CrashHandler;
import com.obmetro.package_.cps.CpsManager;
import com.obmetro.sdk.widget.LoadingDialog;
import com.obmetro.selnelix.in.helper.marketad.OkGDTActionSDKReflect;
import com.obmetro.selnelix.in.helper.plugin.ad.topon.OkTopOnAdImp;
import com.obmetro.selnelix.in.helper.plugin.cps.cy.OkCyCpsSdkImp;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.BOkStarterActivity;
import com.obmetro.selnelix.in.task.login.BOkBaseLoginViewModel;
import com.obmetro.selnelix.in.task.pxx.BOkPCenterFragment;
import com.obmetro.selnelix.out.AdCallbackAdapter;
import com.obmetro.selnelix.out.BOkApplication;
import com.qq.gdt.action.GDTAction;
import com.zalnetec.GameHost;
import com.zalnetec.userSdk.UserSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plug-ins chosen by the manifest: ad attribution (and the ad Application bases), rewarded
 * video, CPS and OAID, each from its setting through the program's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    /**
     * Set inside each test that runs a game; adApplicationBasesStartTheirSdks never sets it, which
     * is why tearDown checks for null.
     */
    private GameHost host;

    /** Plug-in state is static and outlives a test in the same sandbox: each test starts and leaves it clean. */
    @Before
    @After
    public void resetPlugins() {
        // Clears the chosen attribution plug-in so a test that sets no OK_ADSDK_NAME, such as
        // unknownAttributionNameChoosesNone, sees null rather than the previous test's choice.
        BOkApplication.commonAdApi = null;
        AdProviders.providers.clear();
        CpsManager.providers.clear();
        AdConfig.adIdValue = "";
        PrefsUtils.prefs = null;
        // Nulls the private singleton field so the earlier test's object, with its signed-in user,
        // is not reused by the getCurrentUser check in registerNewPlayer.
        ReflectionHelpers.setStaticField(OrderManager.class, "instance", null);
        ReflectionHelpers.setStaticField(GDTAction.class, "userActionSetId", null);
        // The recorded action list is cleared in place, not replaced, because tests read this same
        // static list and expect exact contents such as [START_APP].
        ReflectionHelpers.<List<?>>getStaticField(GDTAction.class, "actions").clear();
        ReflectionHelpers.setStaticField(GismSDK.class, "config", null);
        ReflectionHelpers.setStaticField(CyCpsSdk.class, "appContext", null);
        ReflectionHelpers.<List<?>>getStaticField(CyCpsSdk.class, "reports").clear();
        ReflectionHelpers.setStaticField(ATSDK.class, "appId", null);
        // oaidReachesTheRequestsOfBothStacks sets this property; clearing it keeps the oaid key
        // out of later init requests, which withoutAnIdentifierServiceNoOaidIsSent requires.
        System.clearProperty(MdidSdkHelper.PROPERTY_OAID);
    }

    @After
    public void tearDown() throws Exception {
        if (host != null) host.stop();
    }

    /**
     * Writes into the mutable package info the shadow package manager keeps, so later meta-data
     * reads see the key. Values here carry a leading x that the reading code drops: x1110 is read
     * as 1110, xsecret as secret.
     */
    private static void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /** Attaches and creates an application as the framework does, so it reads the settings now in the manifest. */
    private static <T extends Application> T startApplication(T app) {
        // Calls the hidden Application.attach with the test application's base context; attach
        // runs attachBaseContext, the hook the anonymous subclasses below override.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
        // Drops whatever startup posted to CrashHandler's main handler, so none of it runs when a
        // test later idles the main looper.
        CrashHandler.mainHandler.removeCallbacksAndMessages(null);
        return app;
    }

    /** The launcher: the player agrees to the privacy policy and the permission notice, and it starts the game. */
    private void launchStarter() {
        // setup() runs create, start and resume, so the consent dialog is already showing when the
        // taps below look for its text.
        Activity starter = Robolectric.buildActivity(BOkStarterActivity.class).setup().get();
        host.tap(starter, "同意");
        host.tap(starter, "我已阅读");
    }

    /** Opens the game and agrees to the privacy policy if it asks. */
    private void openGame() {
        host.openGame(new Intent());
        // The privacy dialog may not be shown, so the text is searched for in the latest dialog's
        // view tree before anything is tapped.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && GameHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意") != null) {
            host.tap(host.game, "同意");
        }
    }

    /** Init and a new account's registration on the BOk stack, through the login page. */
    private void registerNewPlayer() {
        // Permissions are granted before the game opens; the storage request that registration
        // raises is still answered explicitly below.
        host.grantPermissions();
        openGame();
        UserSdk.login();
        host.settle();
        // login only records a started activity from the game; Robolectric does not launch it, so
        // the page is built here from that captured intent.
        Intent pageIntent = shadowOf(host.game).getNextStartedActivity();
        BOkBaseActivity page = Robolectric.buildActivity(BOkBaseActivity.class, pageIntent).setup().get();
        // Registration goes straight through the page's view model instead of typed fields, and
        // waits on the storage permission answered below.
        ViewModelProviders.of(page).get(BOkBaseLoginViewModel.class).registerAccount(page, "player01", "secret01");
        host.settle();
        // The system answers the storage permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        host.settle();
        assertNotNull("logged in", OrderManager.getInstance().getCurrentUser());
    }

    /**
     * Reads a static field of GDTAction, e.g. userActionSetId or the actions list the plug-in
     * appends to.
     */
    private static Object gdt(String field) {
        return ReflectionHelpers.getStaticField(GDTAction.class, field);
    }

    @Test
    public void attributionSdkStartsWhenTheGameIsLaunched() throws Exception {
        host = new GameHost("selnelix");
        meta("OK_ADSDK_NAME", "xOkGDTActionSDK");
        meta("GDT_USER_ACTION_SET_ID", "x1110");
        meta("GDT_APP_SECRET_KEY", "xsecret");
        startApplication(new BOkApplication());
        // OK_ADSDK_NAME read without its leading x, OkGDTActionSDK, selects OkGDTActionSDKReflect.
        assertTrue(BOkApplication.commonAdApi instanceof OkGDTActionSDKReflect);
        // All but Baidu wait for the launcher to start the game.
        assertNull(gdt("userActionSetId"));
        launchStarter();
        // Agreeing in the launcher initialises the SDK with the manifest values minus their x:
        // x1110 becomes 1110.
        assertEquals("1110", gdt("userActionSetId"));
        assertEquals("secret", gdt("appSecretKey"));
        // Init's answer starts the app with the SDK.
        openGame();
        assertEquals("[START_APP]", gdt("actions").toString());
    }

    @Test
    public void unknownAttributionNameChoosesNone() throws Exception {
        host = new GameHost("selnelix");
        // The name read after the x, GDTActionSDK, matches no plug-in, so commonAdApi stays null.
        meta("OK_ADSDK_NAME", "xGDTActionSDK");
        startApplication(new BOkApplication());
        assertNull(BOkApplication.commonAdApi);
    }

    @Test
    public void adApplicationBasesStartTheirSdks() {
        // No GameHost here: each base is started directly, with its lifecycle overridden to call
        // only its OAID and SDK init, so only those init methods are exercised.
        meta("UC_AD_APP_ID", "x77");
        meta("UC_AD_APP_NAME", "xGame");
        meta("GDT_USER_ACTION_SET_ID", "x1110");
        meta("GDT_APP_SECRET_KEY", "xsecret");
        startApplication(new OkUcApplication() {
            @Override
            protected void attachBaseContext(Context base) {
                initOaidSdk(base);
            }

            @Override
            public void onCreate() {
                initUcSdk();
            }
        });
        Object config = ReflectionHelpers.getStaticField(GismSDK.class, "config");
        assertEquals("77", ReflectionHelpers.getField(config, "appId"));
        // No channel is set in meta-data here, so 2001 comes from the UC base's own code.
        assertEquals("2001", ReflectionHelpers.getField(config, "appChannel"));

        startApplication(new OkGdtApplication() {
            @Override
            protected void attachBaseContext(Context base) {
                initOaidSdk(base);
            }

            @Override
            public void onCreate() {
                initGdtSdk();
            }
        });
        assertEquals("1110", gdt("userActionSetId"));

        // OkAdApplication starts the SDK OK_ADSDK_NAME names, here the UC one through reflection.
        ReflectionHelpers.setStaticField(GismSDK.class, "config", null);
        meta("OK_ADSDK_NAME", "xOkUCActionSDK");
        startApplication(new OkAdApplication() {
            @Override
            protected void attachBaseContext(Context base) {
                initOaidSdk(base);
            }

            @Override
            public void onCreate() {
                initAdSdk();
            }
        });
        config = ReflectionHelpers.getStaticField(GismSDK.class, "config");
        // appName comes from UC_AD_APP_NAME set above: xGame is read as Game.
        assertEquals("Game", ReflectionHelpers.getField(config, "appName"));
    }

    @Test
    public void rewardedVideoPlaysThroughTheAdSdkNamedInTheManifest() throws Exception {
        host = new GameHost("selnelix");
        host.server.adAppId = "app1";
        host.server.adAppKey = "key1";
        // The placements differ in their third column; only video1, with 1, is accepted as a
        // rewarded slot, and banner1, with 2, is refused.
        host.server.adPlacements.add(new String[]{"video1", "unit1", "1"});
        host.server.adPlacements.add(new String[]{"banner1", "unit2", "2"});
        // OK_AD_SDK takes a full class name with no leading x, unlike OK_ADSDK_NAME.
        meta("OK_AD_SDK", OkTopOnAdImp.class.getName());
        startApplication(new BOkApplication());
        final List<String> events = new ArrayList<>();
        // Each callback appends to events so the test can assert the exact order of load, start,
        // reward and close.
        BOkApplication.sdkDispatcher.setAdCallback(new AdCallbackAdapter() {
            @Override
            public void onAdLoaded(String adId) {
                events.add("loaded " + adId);
            }

            @Override
            public void onAdPlayStart(String adId) {
                events.add("start");
            }

            @Override
            public void onAdReward(String adId) {
                events.add("reward");
            }

            @Override
            public void onAdClosed(String adId) {
                events.add("closed");
            }
        });
        registerNewPlayer();
        // The ad SDK's state is first checked here, after init and login have both run.
        assertTrue(ATSDK.isInitialised());

        // Zeroed so a toast shown shortly before does not hold back the refusal toast checked
        // next.
        ToastUtils.lastToastTime = 0;
        BOkApplication.sdkDispatcher.playAd(host.game, "banner1");
        host.settle();
        assertEquals("(banner1)该广告位id配置为非奖励广告，请联系运营确认是否有误!", ShadowToast.getTextOfLatestToast());
        // A refused placement fires none of the callbacks.
        assertTrue(events.isEmpty());

        BOkApplication.sdkDispatcher.playAd(host.game, "video1");
        host.settle();
        assertEquals("[loaded video1, start, reward, closed]", events.toString());

        // A second call while the ad loads adds no loading dialog that nothing would close.
        BOkApplication.sdkDispatcher.playAd(host.game, "video1");
        BOkApplication.sdkDispatcher.playAd(host.game, "video1");
        host.settle();
        // Every dialog shown so far is checked, so a duplicate loading dialog left open would show
        // up here as still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void withoutAnAdSdkTheEmptyOneAnswers() throws Exception {
        host = new GameHost("selnelix");
        // No OK_AD_SDK is set, so playAd reaches an implementation that only toasts that no ad
        // class is configured.
        startApplication(new BOkApplication());
        openGame();
        ToastUtils.lastToastTime = 0;
        BOkApplication.sdkDispatcher.playAd(host.game, "video1");
        assertEquals("配置文件未配置广告实现类，请技术检查包配置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cpsReportsANewPlayerAndFallsBackWhenItsSdkRefuses() throws Exception {
        host = new GameHost("selnelix");
        meta("OK_CPS_SDK", OkCyCpsSdkImp.class.getName());
        startApplication(new BOkApplication());
        // The game opened without the launcher: the CPS SDK was never created, so it refuses the
        // reports and they go to the ad server instead; the register report is the last.
        registerNewPlayer();
        // A rejected report goes to the B server as system.adReport; the last A /api call carries
        // the register report.
        assertTrue(host.server.routesHit().contains("B /common/ system.adReport"));
        JSONObject fallback = host.server.lastParams("A /api .");
        assertNotNull(fallback);
        assertEquals("reg", fallback.getString("type"));
        // openid is the stored user id of the account just registered.
        assertEquals(PrefsUtils.getUserId(host.game), fallback.getString("openid"));
    }

    @Test
    public void cpsSdkCreatedByTheLauncherTakesTheReport() throws Exception {
        host = new GameHost("selnelix");
        meta("OK_CPS_SDK", OkCyCpsSdkImp.class.getName());
        startApplication(new BOkApplication());
        launchStarter();
        // A non-null appContext shows the launcher created the CPS SDK before the game opened.
        assertNotNull(ReflectionHelpers.getStaticField(CyCpsSdk.class, "appContext"));
        registerNewPlayer();
        // Entering the game with a role adds the fourth report, after init, login and register.
        UserSdk.notifyEnterGame("{\"userId\":\"" + PrefsUtils.getUserId(host.game) + "\",\"sceneId\":\"1\",\"processId\":\"1\","
                + "\"playerId\":\"r1\",\"roleTime\":\"0\",\"playerName\":\"hero\",\"playerLevel\":\"3\",\"serverId\":\"1\","
                + "\"serverName\":\"s1\",\"balance\":\"0\",\"playerVip\":\"0\",\"gold\":\"0\",\"power\":\"100\"}");
        host.settle();
        String uid = PrefsUtils.getUserId(host.game);
        List<?> reports = ReflectionHelpers.getStaticField(CyCpsSdk.class, "reports");
        assertEquals(Arrays.asList("init", "login " + uid, "register " + uid), reports.subList(0, 3));
        assertEquals(2, (int) ReflectionHelpers.getField(reports.get(3), "type"));  // entering the game
        assertEquals(4, reports.size());
        // The SDK accepted every report, so nothing fell back to the ad server.
        assertNull(host.server.lastParams("A /api ."));
    }

    @Test
    public void aPaidOrderIsReportedToTheAttributionAndCpsSdks() throws Exception {
        host = new GameHost("selnelix");
        host.server.antiAddiction = false;
        // gem60 is priced 6; the purchase event checked below carries value 600, so the price is
        // reported in hundredths.
        host.server.addProduct("gem60", "60 gems", "6");
        meta("OK_ADSDK_NAME", "xOkGDTActionSDK");
        meta("GDT_USER_ACTION_SET_ID", "x1110");
        meta("OK_CPS_SDK", OkCyCpsSdkImp.class.getName());
        startApplication(new BOkApplication());
        launchStarter();
        registerNewPlayer();
        UserSdk.payGoods(new JSONObject().put("orderId", "g-1").put("goodsId", "gem60").put("ext", "")
                .put("serverName", "s1").put("serverId", "1").put("playerName", "hero").put("userId", PrefsUtils.getUserId(host.game))
                .put("playerId", "r1").put("playerLevel", "3").put("balance", "0").put("currency", "gem").put("vip", "0")
                .put("partyName", "").toString());
        host.settle();
        // payGoods starts a BOk page; its BOkPCenterFragment hosts the pay web view, and the loop
        // keeps the last such fragment found.
        BOkBaseActivity page = Robolectric.buildActivity(BOkBaseActivity.class, shadowOf(host.game).getNextStartedActivity()).setup().get();
        BOkPCenterFragment center = null;
        for (Object f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof BOkPCenterFragment) center = (BOkPCenterFragment) f;
        }
        // The player picks a way to pay in the pay page, pays, and the page reports it.
        BOkPCenterFragment.PayWebViewClient client = center.new PayWebViewClient();
        // The client intercepts the okgamepay scheme; alipay picks the pay channel and creates the
        // order whose id is marked paid next.
        client.shouldOverrideUrlLoading(center.webView, "okgamepay:alipay");
        host.settle();
        // Marked paid before the success URL, so the order is already settled when the page
        // reports it.
        host.server.markPaid(center.orderId);
        client.shouldOverrideUrlLoading(center.webView, "okgamepayover:success");
        host.settle();
        // The stored order is polled 30 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        host.settle();
        // START_APP from opening the game, then the purchase at 6 × 100 = 600.
        assertEquals("[START_APP, PURCHASE {\"value\":600}]", gdt("actions").toString());
        assertEquals(4, ReflectionHelpers.<List<?>>getStaticField(CyCpsSdk.class, "reports").size());  // init, login, register, pay
    }

    @Test
    public void oaidReachesTheRequestsOfBothStacks() throws Exception {
        System.setProperty(MdidSdkHelper.PROPERTY_OAID, "oaid-7f3a");
        host = new GameHost("selnelix");
        startApplication(new BOkApplication());
        openGame();
        assertEquals("oaid-7f3a", host.server.lastParams("B /common/ system.init").getString("oaid"));
        // Stopped by hand because host is reassigned below, and tearDown only stops the second
        // one.
        host.stop();

        PrefsUtils.prefs = null;
        // The cached prefs object and its file are cleared so the ok stack starts with none of the
        // first stack's stored state.
        RuntimeEnvironment.getApplication().getSharedPreferences("r2cn_sp", Context.MODE_PRIVATE).edit().clear().commit();
        host = new GameHost("ok");
        // Enables OAID on the ok stack; the value reads as true after its leading x.
        meta("OK_OAID_ENABLE", "xtrue");
        host.grantPermissions();
        host.openGame(new Intent());
        assertEquals("oaid-7f3a", host.server.lastParams("A /sdk/ system.init").getString("oaid"));
    }

    @Test
    public void withoutAnIdentifierServiceNoOaidIsSent() throws Exception {
        host = new GameHost("selnelix");
        startApplication(new BOkApplication());
        openGame();
        // With no property set, the init request carries no oaid key at all.
        assertFalse(host.server.lastParams("B /common/ system.init").has("oaid"));
    }
}
