/*
 * Drives a game's payment through UserSdk from start to finish under Robolectric on two SDK
 * stacks, "ok" and "selnelix" (BOk), with the test acting as both the player and the web pay page.
 * Each test builds a GameHost for one stack and registers a new account through that stack's login
 * dialog or pages. It then builds the order JSON from the returned user id, calls payGoods or
 * payGold, and feeds okgamepay: and okgamepayover: links to the WebView's client. Checks cover the
 * server's recorded routes and orders, the locally kept orders, and the result the game receives
 * through GameHost.lua(GameHost.PAY). Every UI step is followed by host.settle() so posted work
 * has run before anything is asserted.
 */
package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obmetro.package_.cps.CpsManager;
import com.obmetro.package_.cps.CpsSdk;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.sdk.ad.AdApi;
import com.obmetro.sdk.dialog2.OkPayWebViewDialog;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.handler.OkPayOrderDBHandler;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.out.BOkApplication;
import com.zalnetec.userSdk.UserSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The game pays through UserSdk on both stacks. The test plays the pay page's part: it follows the
 * links the page would open (okgamepay:, okgamepayover:) and, as the player paying, marks the order
 * paid at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Created by okLogin or bokLogin, so every test must call one of them before using a helper
     * that settles, clicks or reads started activities.
     */
    private GameHost host;
    /** The game's order for 6 yuan, made out to the user the game got at login. */
    private String order;

    @After
    public void tearDown() throws Exception {
        // The host is stopped first, and only then are the static hooks reset, so nothing still
        // running during shutdown sees the hooks disappear.
        host.stop();
        // The recording CPS and ad stand-ins go with the test.
        CpsManager.providers.clear();
        // commonAdApi is a static field, so without this reset the recording proxy from one BOk
        // test would carry over into the next test in the same run.
        BOkApplication.commonAdApi = null;
    }

    // ---- the player's part ----

    /** An 18-character resident ID born on this date (yyyyMMdd), with its check character. */
    private static String idCard(String birth) {
        // Fixed prefix, eight-digit birth date and fixed sequence give the 17 digits the check
        // covers; a date of another length would misalign the weights.
        String s = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // The weighted sum mod 11 picks the check character; for 19900307 the sum is 174, 174 % 11
        // = 9, index 9 is '3', so the ID is 110101199003071233.
        return s + "10X98765432".charAt(sum % 11);
    }

    private static <T extends View> T find(View view, Class<T> type, String hint) {
        // Depth-first and pre-order, returning the first match; a non-null hint casts to TextView,
        // so a hint may only be given for TextView types, and String.valueOf turns a missing hint
        // into "null".
        if (type.isInstance(view) && (hint == null || hint.equals(String.valueOf(((TextView) view).getHint())))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, hint);
                if (found != null) return found;
            }
        }
        // Callers such as type() dereference the result directly, so a missing view fails the test
        // with a NullPointerException.
        return null;
    }

    private static void type(View root, String hint, String text) {
        find(root, TextView.class, hint).setText(text);
    }

    private void click(View root, String text) {
        View view = GameHost.find(root, text);
        if (view == null) throw new AssertionError("no view shows " + text);
        (view.isClickable() ? view : (View) view.getParent()).performClick();
        host.settle();
    }

    /** The BOk page the SDK started last. */
    private BOkBaseActivity nextPage(int pageType) {
        // Robolectric records started intents instead of launching them, so the page is rebuilt
        // here from the recorded intent.
        Intent intent = shadowOf(host.game).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(host.game).getNextStartedActivity();
        assertNotNull(intent);
        // As used in this test, page type 1 is login, 4 real-name, 5 switch-login and 2 pay.
        assertEquals(pageType, intent.getIntExtra("showPageType", 0));
        BOkBaseActivity page = Robolectric.buildActivity(BOkBaseActivity.class, intent).setup().get();
        host.settle();
        return page;
    }

    /** The player allows saving the account picture, as the login pages ask. */
    private void allowStorage(Activity page) {
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED.
        page.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        host.settle();
    }

    /** The pay page opens a link, as its script does. */
    private void open(WebView webView, String url) {
        // Robolectric's WebView runs no script, so the client is called directly; its return value
        // is ignored, and lastUrl later shows what it loaded in response.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        host.settle();
    }

    private static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void loggedIn() throws Exception {
        // Status 0 is a successful login; its userId goes into the order so the server ties the
        // order to this user, and goodsId p6 matches the product each login helper adds.
        JSONObject login = new JSONObject(GameHost.lua(GameHost.LOGIN));
        assertEquals(0, login.getInt("status"));
        order = "{\"orderId\":\"g1001\",\"goodsId\":\"p6\",\"ext\":\"e1\",\"serverName\":\"一区\",\"serverId\":\"s1\","
                + "\"playerName\":\"勇者\",\"userId\":\"" + login.getString("userId") + "\",\"playerId\":\"r1\","
                + "\"playerLevel\":\"10\",\"balance\":\"0\",\"currency\":\"元宝\",\"vip\":\"1\",\"partyName\":\"\"}";
    }

    // ---- ok stack ----

    /** ok stack: a new account registered through the login UI. */
    private void okLogin() throws Exception {
        host = new GameHost("ok");
        host.server.addProduct("p6", "60元宝", "6");
        // Permissions are granted before the game opens so the SDK's start-up finds them already
        // held.
        host.grantPermissions();
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        // Each click settles, so the same decor view is searched again after every step of the
        // login dialog.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(root, "账号登录");
        click(root, "注册账号");
        click(root, "注册");
        loggedIn();
    }

    @Test
    public void okStackAsksAnUnverifiedUserForTheRealNameAndDoesNotPay() throws Exception {
        okLogin();
        UserSdk.payGoods(order);
        host.settle();
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        // The real-name state was queried, yet pay.product was never requested and no order was
        // placed; a null PAY result means the game got no callback.
        assertTrue(host.server.routesHit().contains("A /sdk/ extend.realNameStateNew"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OkRealNameDialog);
        assertTrue(dialog.isShowing());
        assertFalse(host.server.routesHit().contains("A /common/ pay.product"));
        assertTrue(host.server.orderIds().isEmpty());
        assertNull(GameHost.lua(GameHost.PAY));
    }

    /** ok stack: the real name given in the gate's dialog, then the pay page opened again. */
    private WebView okPayPage() throws Exception {
        okLogin();
        UserSdk.payGoods(order);
        host.settle();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(form, "请输入真实姓名", "张三");
        type(form, "请输入身份证号", idCard("19900307"));
        click(form, "提交");
        // An order without the game's order id is only logged.
        UserSdk.payGoods(order.replace("g1001", ""));
        host.settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof OkPayWebViewDialog);
        UserSdk.payGoods(order);
        host.settle();
        Dialog dialog = null;
        // The real-name dialog was shown earlier, so the shown list is scanned and the last pay
        // dialog kept; if there is none, dialog stays null and the next line throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown instanceof OkPayWebViewDialog) dialog = shown;
        assertTrue(dialog.isShowing());
        assertTrue(host.server.routesHit().contains("A /common/ pay.product"));
        WebView webView = find(dialog.getWindow().getDecorView(), WebView.class, null);
        // The page of the one product the server knows.
        assertTrue(lastUrl(webView).startsWith("https://phalapi-dept1.sdk.example/?"));
        assertTrue(lastUrl(webView).contains("s=PayApi.webPayViewNew"));
        assertTrue(lastUrl(webView).contains("price=6"));
        // The player picks a channel: the order is placed and kept, and its pay page loaded.
        open(webView, "okgamepay:alipay");
        // Exactly one order exists after the channel link, and its cno must also be among the rows
        // OkPayOrderDBHandler keeps locally.
        assertEquals(1, host.server.orderIds().size());
        String cno = host.server.orderIds().get(0);
        List<String> kept = new ArrayList<>();
        for (OkPayOrderDBHandler.PayOrderEntity row : new OkPayOrderDBHandler(host.game).getAllPayOrder()) kept.add(row.getCno());
        assertTrue(kept.contains(cno));
        assertEquals(host.server.baseUrl() + "/page/pay?cno=" + cno, lastUrl(webView));
        return webView;
    }

    @Test
    public void okStackPaidOrderReachesTheGame() throws Exception {
        WebView webView = okPayPage();
        // The order is marked paid before the finish link so that any state check the SDK makes
        // finds it paid.
        host.server.markPaid(host.server.orderIds().get(0));
        open(webView, "okgamepayover:success");
        // Success carries the game's own orderId as msg.
        assertEquals("{\"status\":0,\"msg\":\"g1001\"}", GameHost.lua(GameHost.PAY));
        // The pay page closed: the stored-order poller asks for the order and drops it.
        assertTrue(host.awaitStoredOrders());
        // The last orderState request named this order's cno.
        assertEquals(host.server.orderIds().get(0), host.server.lastParams("A /sdk/ extend.orderState").getString("cno"));
    }

    @Test
    public void okStackUnpaidOrderFails() throws Exception {
        WebView webView = okPayPage();
        // The order is left unpaid, and the text after the scheme comes back as the error msg with
        // code -1.
        open(webView, "okgamepayover:支付未完成");
        assertEquals("{\"status\":1,\"msg\":\"OkError [code=-1, msg=支付未完成]\"}", GameHost.lua(GameHost.PAY));
    }

    // ---- BOk stack ----

    private final List<String> reports = new ArrayList<>();

    /** BOk stack: a new adult account registered and verified through the login pages. */
    private void bokLogin() throws Exception {
        host = new GameHost("selnelix");
        host.server.addProduct("p6", "60元宝", "6");
        host.grantPermissions();
        host.openGame(new Intent());
        // The privacy dialog shows on the first start only (a test run keeps the SDK's statics).
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) host.tap(host.game, "同意");
        UserSdk.login();
        host.settle();
        BOkBaseActivity page = nextPage(1);
        View root = page.getWindow().getDecorView();
        click(root, "账号登录");
        click(root, "注册");
        // The first "注册" click opens the form, and the second submits it once the agreement box is
        // checked.
        find(root, CheckBox.class, null).setChecked(true);
        click(root, "注册");
        allowStorage(page);
        root = nextPage(4).getWindow().getDecorView();
        type(root, "请输入真实姓名", "张三");
        type(root, "请输入身份证号", idCard("19900307"));
        click(root, "立即认证");
        loggedIn();
        // Records what the pay reports hand to the CPS and ad SDKs.
        CpsManager.providers.put("com.obmetro.selnelix.in.helper.plugin.cps.OkEmptyCpsSdkImp", (CpsSdk) Proxy.newProxyInstance(
                CpsSdk.class.getClassLoader(), new Class[]{CpsSdk.class}, (proxy, method, args) -> {
                    // Only pay is recorded, as "cps" followed by its third and fourth arguments,
                    // which the paid test expects to be the cno and the price.
                    if (method.getName().equals("pay")) reports.add("cps " + args[2] + " " + args[3]);
                    return null;
                }));
        BOkApplication.commonAdApi = (AdApi) Proxy.newProxyInstance(AdApi.class.getClassLoader(), new Class[]{AdApi.class},
                (proxy, method, args) -> {
                    // Only setPrice is recorded, with its first argument.
                    if (method.getName().equals("setPrice")) reports.add("ad " + args[0]);
                    return null;
                });
    }

    private WebView bokPayPage(BOkBaseActivity page) {
        WebView webView = find(page.getWindow().getDecorView(), WebView.class, null);
        // The BOk pay page is loaded from a URL that carries a data query parameter.
        assertTrue(lastUrl(webView).startsWith("https://api.example/?data="));
        return webView;
    }

    /** The player picks a channel on page 2: the order is placed, kept in Room and its page loaded. */
    private String bokPlaceOrder(WebView webView) {
        open(webView, "okgamepay:alipay");
        assertTrue(host.server.routesHit().contains("B /common/ pay.order"));
        String cno = host.server.orderIds().get(0);
        // The order is kept in the Room config DAO with the product's price of 6.
        assertEquals("6", DatabaseManager.getInstance().getBaseConfigDao().getOrderById(cno).getPrice());
        assertEquals(host.server.baseUrl() + "/page/pay?cno=" + cno, lastUrl(webView));
        return cno;
    }

    private void waitMinutes(double minutes) {
        // Advances the main looper's clock so delayed tasks due within the span run; 0.5 minutes
        // is 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (minutes * 60000)));
        host.settle();
    }

    @Test
    public void bokStackSendsAUserWithoutRealNameToTheRealNamePage() throws Exception {
        bokLogin();
        // After a switch of account no real-named user is in the game.
        UserSdk.switchAccount();
        host.settle();
        UserSdk.payGoods(order);
        host.settle();
        assertEquals("您的账号还未实名认证，请认证后再试", ShadowToast.getTextOfLatestToast());
        // The real-name page (type 4) is started, and no order request reaches the server.
        nextPage(4);
        assertFalse(host.server.routesHit().contains("B /common/ pay.order"));
        assertNull(GameHost.lua(GameHost.PAY));
        // Back in with the verified account (switch-login page), the pay page opens.
        UserSdk.login();
        host.settle();
        BOkBaseActivity page = nextPage(5);
        View root = page.getWindow().getDecorView();
        find(root, CheckBox.class, null).setChecked(true);
        click(root, "登录");
        allowStorage(page);
        // The switch-login page finishes itself once login and the storage grant succeed.
        assertTrue(page.isFinishing());
        UserSdk.payGoods(order);
        host.settle();
        nextPage(2);
    }

    @Test
    public void bokStackPaidOrderIsPolledAndReported() throws Exception {
        bokLogin();
        // payGold goes down the same BOk pay path as payGoods.
        UserSdk.payGold(order);
        host.settle();
        BOkBaseActivity page = nextPage(2);
        WebView webView = bokPayPage(page);
        String cno = bokPlaceOrder(webView);
        host.server.markPaid(cno);
        open(webView, "okgamepayover:success");
        assertTrue(page.isFinishing());
        // The stored order is asked for 30 s later.
        assertNull(GameHost.lua(GameHost.PAY));
        waitMinutes(0.5);
        assertTrue(host.server.routesHit().contains("B /common/ pay.status"));
        // The ad report precedes the CPS report, and both carry price 6.
        assertEquals("[ad 6, cps " + cno + " 6]", reports.toString());
        // Once the order is confirmed paid and reported, it is removed from Room.
        assertNull(DatabaseManager.getInstance().getBaseConfigDao().getOrderById(cno));
        assertEquals("{\"status\":0,\"msg\":\"g1001\"}", GameHost.lua(GameHost.PAY));
    }

    @Test
    public void bokStackCancelsAndDropsAnUnpaidOrder() throws Exception {
        bokLogin();
        // Closed before an order is placed: cancelled.
        UserSdk.payGoods(order);
        host.settle();
        BOkBaseActivity page = nextPage(2);
        // The first ImageButton in the page is its close control; closing before any order is
        // placed reports cancellation with code 1.
        find(page.getWindow().getDecorView(), android.widget.ImageButton.class, null).performClick();
        host.settle();
        assertTrue(page.isFinishing());
        assertEquals("{\"status\":1,\"msg\":\"OkError [code=1, msg=取消支付]\"}", GameHost.lua(GameHost.PAY));
        // An order the server never sees paid: asked after 30 s and 5 min more, then dropped unreported.
        UserSdk.payGoods(order);
        host.settle();
        page = nextPage(2);
        WebView webView = bokPayPage(page);
        String cno = bokPlaceOrder(webView);
        open(webView, "okgamepayover:fail");
        assertTrue(page.isFinishing());
        waitMinutes(0.5);
        // After the first poll finds the order unpaid, it is still kept.
        assertNotNull(DatabaseManager.getInstance().getBaseConfigDao().getOrderById(cno));
        waitMinutes(5);
        // After five more minutes the unpaid order is dropped, with no ad or CPS report made.
        assertNull(DatabaseManager.getInstance().getBaseConfigDao().getOrderById(cno));
        assertTrue(reports.isEmpty());
        assertEquals("{\"status\":1,\"msg\":\"OkError [code=1, msg=取消支付]\"}", GameHost.lua(GameHost.PAY));
    }
}
