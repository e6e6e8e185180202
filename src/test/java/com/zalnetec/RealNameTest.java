/*
 * Drives the SDK's real-name flow end to end under Robolectric on both login stacks, acting as a
 * player would: it registers, fills forms, taps views, and then checks what reached the game
 * through GameHost's recorded Lua calls, the server's hit routes, toasts and dialogs. Every test
 * first runs a login helper, okLogin or bokRegister, or builds the host itself, because the other
 * helpers read the host field and the ok pay gate reads the order built at login. The SDK keeps
 * polling timers, a socket and the OrderManager finished flag for the whole process, so tearDown
 * resets them after each test. Views are found by resource name, hint, shown text or type through
 * depth-first searches of the view tree.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.connect.SocketManager;
import com.obmetro.package_.timer.TimePoller;
import com.obmetro.sdk.dialog2.OkRealNameDialog;
import com.obmetro.sdk.dialog2.OkTipDialog;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.polling.OkRealNamePollingUtils;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.zalnetec.userSdk.UserSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name status and verification, the minors' play-time limit, notices and the online heartbeat,
 * on both stacks, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Assigned at the start of every test, before any helper runs; tearDown stops it.
     */
    private GameHost host;
    /**
     * The pay request JSON that okLogin builds around the newly registered userId; only the
     * ok-stack pay gate uses it.
     */
    private String order;

    /**
     * Runs after every test, passed or failed, so the next test starts without the previous one's
     * timers, socket or logout mark.
     */
    @After
    public void tearDown() throws Exception {
        // The SDK's timers and socket are process-wide; none may outlive the test.
        OkRealNamePollingUtils.cancelPolling();
        TimePoller.getInstance().cancelTask();
        // The socket manager can be null, for example when no login opened one, so it is stopped
        // only when present.
        SocketManager socket = OrderManager.getInstance().getSocketManager();
        if (socket != null) socket.stop();
        // Nor the logout's mark, which would turn the next test's login into the switch-account page.
        OrderManager.getInstance().finished = false;
        // Stopped last, once the SDK's timers and socket are already cancelled.
        host.stop();
    }

    // ---- the player's part ----

    /** An 18-character resident ID born on this date (yyyyMMdd), with its check character. */
    private static String idCard(String birth) {
        // Seventeen characters: a fixed six-digit prefix, the eight-digit birth date and a
        // three-digit sequence; the birth string must be exactly eight digits, or the check
        // character ends up somewhere other than index 17, where badCheck expects it.
        String s = "110101" + birth + "123";
        // One weight for each of the 17 leading digits, applied in order.
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Weighted digit sum; every character must be a digit, because charAt minus '0' is used as
        // its value.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        // The remainder 0 to 10 indexes the lookup string; for example, a 17-digit prefix whose
        // weighted sum is 174 gives 174 % 11 = 9, which picks '3'.
        return s + "10X98765432".charAt(sum % 11);
    }

    /** A minor's ID: ten years old today. */
    private static String minorId() {
        // Birth is the first of January, ten years before the current year on the device clock, so
        // the holder counts as a minor on any day the test runs.
        return idCard((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 10) + "0101");
    }

    /** The same number with a wrong check character. */
    private static String badCheck(String id) {
        // Changes only the 18th character: '0' becomes '1' and anything else becomes '0', so it
        // always differs from the valid check character, while the length of 18 still passes the
        // dialogs' length checks.
        return id.substring(0, 17) + (id.charAt(17) == '0' ? '1' : '0');
    }

    /**
     * Resolves the id by resource name against the game activity and fails with that name as the
     * message when the dialog lacks the view, so callers never get null.
     */
    private View id(Dialog dialog, String name) {
        View v = dialog.findViewById(ResourceUtil.getIdIdentifier(host.game, name));
        assertNotNull(name, v);
        return v;
    }

    /**
     * Climbs to the nearest ancestor that has a click listener, because a listener is often set on
     * the container around the text or icon the test finds; without such an ancestor it clicks the
     * topmost View reached.
     */
    private void click(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // The host settles after every click, so the caller's assertions see the click's effects.
        v.performClick();
        host.settle();
    }

    /**
     * GameHost.find locates a view under root by the text it shows; an absent text fails with that
     * text as the message.
     */
    private void click(View root, String text) {
        View v = GameHost.find(root, text);
        assertNotNull(text, v);
        click(v);
    }

    /**
     * Depth-first search, parent before children, for the first EditText whose hint equals the
     * given text; String.valueOf turns a null hint into a string, so hintless fields never match
     * and never throw. Returns null if nothing matches.
     */
    private static EditText input(View view, String hint) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        return null;
    }

    /** The next BOkBaseActivity page the SDK starts from any of these activities. */
    private BOkBaseActivity nextPage(int pageType, Activity... from) {
        // Each activity's queue of started intents is drained in the order given; intents for
        // other components are consumed and skipped, so a later call cannot see them.
        for (Activity a : from) {
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() == null || !BOkBaseActivity.class.getName().equals(i.getComponent().getClassName())) continue;
                // The first BOkBaseActivity intent found must carry the expected showPageType; a
                // different type fails the test instead of continuing the search.
                assertEquals(pageType, i.getIntExtra("showPageType", 0));
                // setup takes the activity through create, start and resume with the SDK's own
                // intent, so the page sees the same extras it would in the app.
                BOkBaseActivity page = Robolectric.buildActivity(BOkBaseActivity.class, i).setup().get();
                host.settle();
                return page;
            }
        }
        // Reached when none of the given activities started a BOkBaseActivity.
        throw new AssertionError("no page " + pageType);
    }

    /**
     * Parses the JSON the SDK last handed to this Lua handle; a null from GameHost.lua means no
     * call, and fails here with the handle number.
     */
    private JSONObject lua(int handle) throws Exception {
        String json = GameHost.lua(handle);
        assertNotNull("no call to Lua handle " + handle, json);
        return new JSONObject(json);
    }

    /** The real-name status as the game asks for it. */
    private JSONObject fetchRealNameStatus() throws Exception {
        // The status answer comes back to the game through the REAL handle, after the host has
        // settled.
        UserSdk.fetchRealNameStatus();
        host.settle();
        return lua(GameHost.REAL);
    }

    // ---- ok stack ----

    /** ok stack: a new account registered through the login dialog. */
    private void okLogin() throws Exception {
        // "ok" selects the ok stack. Product p6 must exist because the order below refers to it by
        // goodsId.
        host = new GameHost("ok");
        host.server.addProduct("p6", "60元宝", "6");
        host.grantPermissions();
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        // The latest dialog is the one login opened. The three clicks switch to account login,
        // choose the register type, then register.
        Dialog login = ShadowDialog.getLatestDialog();
        click(id(login, "account_login_tv"));
        click(id(login, "ok_register_account_type"));
        click(id(login, "ok_account_register_btn"));
        // A status of 0 on the LOGIN handle marks a successful login; its userId is copied into
        // the order.
        JSONObject user = lua(GameHost.LOGIN);
        assertEquals(0, user.getInt("status"));
        // The userId ties the pay request to the account just registered, so the pay gate checks
        // that user's real-name state.
        order = "{\"orderId\":\"g1001\",\"goodsId\":\"p6\",\"ext\":\"e1\",\"serverName\":\"一区\",\"serverId\":\"s1\","
                + "\"playerName\":\"勇者\",\"userId\":\"" + user.getString("userId") + "\",\"playerId\":\"r1\","
                + "\"playerLevel\":\"10\",\"balance\":\"0\",\"currency\":\"元宝\",\"vip\":\"1\",\"partyName\":\"\"}";
    }

    /** The real-name dialog the pay gate opens for a user without a real name. */
    private OkRealNameDialog okRealNameDialog() {
        // For a user without a real name, paying opens the real-name dialog instead of paying,
        // which the instanceof check confirms.
        UserSdk.payGoods(order);
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OkRealNameDialog);
        return (OkRealNameDialog) dialog;
    }

    /**
     * Sets both fields, taps confirm, and returns the error text only while the error view is
     * visible; the tests judge success by the dialog, toast or status, not by a null return.
     */
    private String okSubmit(Dialog dialog, String name, String idCard) {
        ((EditText) id(dialog, "ok_real_name_et")).setText(name);
        ((EditText) id(dialog, "ok_identity_card_num_et")).setText(idCard);
        click(id(dialog, "ok_real_name_ok_btn"));
        TextView error = (TextView) id(dialog, "ok_authentication_error_tv");
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    @Test
    public void okStackStatusAndVerification() throws Exception {
        okLogin();
        // No real name yet: the age is 0, reported as a minor.
        JSONObject status = fetchRealNameStatus();
        // Status 1 with userCode "200" is a successful query; adult 1 marks the minor state, and
        // it flips to 0 once an adult born in 1990 is verified.
        assertEquals(1, status.getInt("status"));
        assertEquals("200", status.getString("userCode"));
        assertEquals(1, status.getInt("adult"));
        assertTrue(host.server.routesHit().contains("A /sdk/ extend.realNameStateNew"));

        OkRealNameDialog dialog = okRealNameDialog();
        // The client checks run in order: empty name, empty ID, then length, as the 14-digit
        // number shows; none of them sends a request, and the dialog stays open.
        assertEquals("请输入您的姓名", okSubmit(dialog, "", idCard("19900307")));
        assertEquals("请输入您的身份证号码", okSubmit(dialog, "张三", ""));
        assertEquals("身份证需为18位", okSubmit(dialog, "张三", "11010119900307"));
        assertFalse(host.server.routesHit().contains("A /sdk/ extend.realNameNew"));
        assertTrue(dialog.isShowing());

        // A valid 18-character number; success closes the dialog and shows a toast.
        okSubmit(dialog, "张三", idCard("19900307"));
        assertFalse(dialog.isShowing());
        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
        status = fetchRealNameStatus();
        assertEquals(1, status.getInt("status"));
        assertEquals(0, status.getInt("adult"));
    }

    @Test
    public void okStackStatusReportsTheErrorWithoutAUser() throws Exception {
        // No login happens, so the status query has no user to report on.
        host = new GameHost("ok");
        host.grantPermissions();
        host.openGame(new Intent());
        JSONObject status = fetchRealNameStatus();
        assertEquals(0, status.getInt("status"));
        // Without a user, the query reports status 0, the SDK's error text in userCode, and adult
        // -1.
        assertEquals("OkError [code=1, msg=用户不存在]", status.getString("userCode"));
        assertEquals(-1, status.getInt("adult"));
    }

    @Test
    public void okStackRefusesAMalformedIdNumber() throws Exception {
        okLogin();
        OkRealNameDialog dialog = okRealNameDialog();
        // Eighteen characters pass the dialog; the server refuses the check character.
        assertEquals("身份证号码错误", okSubmit(dialog, "张三", badCheck(idCard("19900307"))));
        // Unlike the client-side refusals, this number reaches the server, whose refusal text
        // appears in the dialog's error view.
        assertTrue(host.server.routesHit().contains("A /sdk/ extend.realNameNew"));
        assertTrue(dialog.isShowing());
        // The refusal leaves the user in the minor state.
        assertEquals(1, fetchRealNameStatus().getInt("adult"));
    }

    @Test
    public void okStackUserCentreRealNamePageRefusesAMalformedIdNumber() throws Exception {
        okLogin();
        UserSdk.openUserCenter();
        host.settle();
        Dialog centre = ShadowDialog.getLatestDialog();
        click(id(centre, "user_center_real_name_item"));
        ((EditText) id(centre, "real_name_et")).setText("张三");
        // The page checks the form of the number before sending it.
        ((EditText) id(centre, "identity_card_num_et")).setText("1101011990030712");
        // Sixteen digits: the page flags the field and replaces its hint instead of sending.
        click(id(centre, "ok_btn"));
        assertEquals(View.VISIBLE, id(centre, "identity_card_num_et_invalid").getVisibility());
        assertEquals("身份证需为18位,请重新输入", ((EditText) id(centre, "identity_card_num_et")).getHint().toString());
        assertFalse(host.server.routesHit().contains("A /sdk/ extend.realNameNew"));
        // A well-formed number with a wrong check character is refused by the server.
        ((EditText) id(centre, "identity_card_num_et")).setText(badCheck(idCard("19900307")));
        click(id(centre, "ok_btn"));
        // Eighteen characters pass the page's check, so the request is sent, and the server's
        // refusal comes back as a toast.
        assertTrue(host.server.routesHit().contains("A /sdk/ extend.realNameNew"));
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, fetchRealNameStatus().getInt("adult"));
    }

    @Test
    public void okStackLogsAMinorOutAtTheDailyLimit() throws Exception {
        okLogin();
        // The server's daily allowance for minors is cut to one minute before verification, so the
        // first poll already finds it used up.
        host.server.minorMinutesPerDay = 1;
        // A verified minor: the timing endpoint is polled at once, and the one minute is used up.
        okSubmit(okRealNameDialog(), "李四", minorId());
        host.settle();
        assertTrue(host.server.routesHit().contains("A / ."));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof OkTipDialog);
        assertNotNull(GameHost.find(tip.getWindow().getDecorView(), "今日游戏时间已用完"));
        // The SDK does not log out by itself; the LOGOUT handle is called, with status 0, only
        // after the player taps the tip's button.
        assertNull(GameHost.lua(GameHost.LOGOUT));
        click(tip.getWindow().getDecorView(), "切换账号");
        assertEquals(0, lua(GameHost.LOGOUT).getInt("status"));
    }

    // ---- BOk stack ----

    /** BOk stack: a new account registered through the login pages; returns the real-name page. */
    private BOkBaseActivity bokRegister() throws Exception {
        // "selnelix" selects the BOk stack, which works through BOkBaseActivity pages rather than
        // dialogs.
        host = new GameHost("selnelix");
        // As at a fresh start: an earlier test's logout would make this the switch-account login.
        OrderManager.getInstance().finished = false;
        host.grantPermissions();
        host.openGame(new Intent());
        // The privacy dialog shows on the first start only (a test run keeps the SDK's statics).
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) host.tap(host.game, "同意");
        UserSdk.login();
        host.settle();
        // Page type 1 is the login page, started from the game activity.
        BOkBaseActivity page = nextPage(1, host.game);
        View root = page.getWindow().getDecorView();
        click(root, "账号登录");
        click(root, "注册");
        ((CheckBox) find(root, CheckBox.class)).setChecked(true);
        // The first "注册" opens registration; after the terms checkbox is ticked, this second tap
        // submits it.
        click(root, "注册");
        // The player allows saving the account picture.
        page.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        // The grant reaches the page's own callback with request code 10 and result 0,
        // PackageManager.PERMISSION_GRANTED, and settling lets registration go on to the next
        // page.
        host.settle();
        // Page type 4 is the real-name page; it may be started from the login page or from the
        // game activity, so both queues are searched.
        return nextPage(4, page, host.game);
    }

    /**
     * Depth-first, the given view included; returns the first view of the type, or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Fields are found by hint and the button by text; feedback on this stack comes as toasts, not
     * as an error view.
     */
    private void bokSubmit(BOkBaseActivity page, String name, String idCard) {
        View root = page.getWindow().getDecorView();
        input(root, "请输入真实姓名").setText(name);
        input(root, "请输入身份证号").setText(idCard);
        click(root, "立即认证");
    }

    @Test
    public void bokStackVerifiesOnTheRealNamePageThenAnswersTheStatus() throws Exception {
        BOkBaseActivity page = bokRegister();
        // Registration alone does not report a login to the game while the real-name page is open.
        assertNull(GameHost.lua(GameHost.LOGIN));
        bokSubmit(page, "", idCard("19900307"));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        bokSubmit(page, "张三", "");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // Both empty-field refusals happen on the client, so the real-name route is never hit.
        assertFalse(host.server.routesHit().contains("B /common/ user.realName"));

        bokSubmit(page, "张三", idCard("19900307"));
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // A successful verification finishes the page, and only then does the LOGIN handle get
        // status 0.
        assertTrue(page.isFinishing());
        assertEquals(0, lua(GameHost.LOGIN).getInt("status"));
        JSONObject status = fetchRealNameStatus();
        assertEquals(1, status.getInt("status"));
        assertEquals("200", status.getString("userCode"));
        assertEquals(0, status.getInt("adult"));
    }

    @Test
    public void bokStackRefusesAMalformedIdNumber() throws Exception {
        BOkBaseActivity page = bokRegister();
        bokSubmit(page, "张三", badCheck(idCard("19900307")));
        assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // A refused number keeps the page open and the game still has no login.
        assertNull(GameHost.lua(GameHost.LOGIN));
        // Unverified: the status query gives the game no answer.
        UserSdk.fetchRealNameStatus();
        host.settle();
        assertNull(GameHost.lua(GameHost.REAL));
    }

    @Test
    public void bokStackWarnsThenLogsAMinorOutAtTheDailyLimit() throws Exception {
        BOkBaseActivity page = bokRegister();
        host.server.minorMinutesPerDay = 1;
        bokSubmit(page, "李四", minorId());
        // A verified minor logs in at once; adult 1 reports the minor state.
        assertEquals(0, lua(GameHost.LOGIN).getInt("status"));
        assertEquals(1, fetchRealNameStatus().getInt("adult"));
        // One minute left: the warning, whose button starts the one-minute poll (first poll at once).
        assertTrue(host.server.routesHit().contains("B /common/ user.onlineVerify"));
        assertTrue(host.server.routesHit().contains("B /time_new.php ."));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof ConfirmDialog);
        assertNotNull(GameHost.find(warning.getWindow().getDecorView(), "今日游戏时间还剩1分钟"));
        click(warning.getWindow().getDecorView(), "确定");
        host.settle();
        // Tapping the warning's button hits the index route, and with the minute used up a second
        // dialog opens.
        assertTrue(host.server.routesHit().contains("B /index_new.php ."));
        Dialog kick = ShadowDialog.getLatestDialog();
        // The kick dialog is a new dialog, not the warning reused.
        assertTrue(kick != warning && kick.isShowing());
        assertNotNull(GameHost.find(kick.getWindow().getDecorView(), "今日游戏时间已用完"));
        assertNull(GameHost.lua(GameHost.LOGOUT));
        click(kick.getWindow().getDecorView(), "确定");
        assertEquals(0, lua(GameHost.LOGOUT).getInt("status"));
        // After the logout the SDK holds no current user.
        assertNull(OrderManager.getInstance().getCurrentUser());
    }

    @Test
    public void bokStackShowsTheNoticeBeforeTheLoginPage() throws Exception {
        host = new GameHost("selnelix");
        // The server carries a notice, so login fetches it before anything else.
        host.server.addNotice("停服维护", "今晚 23:00 停服维护");
        OrderManager.getInstance().finished = false;
        host.grantPermissions();
        host.openGame(new Intent());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) host.tap(host.game, "同意");
        UserSdk.login();
        host.settle();
        assertTrue(host.server.routesHit().contains("B /common/ info.notice"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof ConfirmDialog && notice.isShowing());
        assertNotNull(GameHost.find(notice.getWindow().getDecorView(), "今晚 23:00 停服维护"));
        // The force-update check waits until the notice is dismissed.
        assertFalse(host.server.routesHit().contains("B /common/ info.forceUpdate"));
        click(notice.getWindow().getDecorView(), "确定");
        assertTrue(host.server.routesHit().contains("B /common/ info.forceUpdate"));
        // Only after both does the login page, type 1, start.
        nextPage(1, host.game);
    }

    @Test
    public void bokStackKeepsTheOnlineSocketWithHeartbeats() throws Exception {
        // An adult is verified so the login completes and a socket is opened for this user.
        bokSubmit(bokRegister(), "张三", idCard("19900307"));
        String uid = lua(GameHost.LOGIN).getString("userId");
        SocketManager socket = OrderManager.getInstance().getSocketManager();
        assertNotNull(socket);
        // The socket's timer sends every 10 s; its own step is run once here instead.
        for (int i = 0; i < 100 && !(socket.client != null && socket.client.isOpen()); i++) Thread.sleep(50);
        // The wait above makes at most 100 polls of 50 ms, about five seconds; if the socket never
        // opens, the heartbeat is still sent and the checks below fail.
        socket.sendHeartbeat();
        String report = null, heartbeat = null;
        // Messages reach the server asynchronously, so its list is rescanned for up to about five
        // seconds, keeping the last report and heartbeat seen.
        for (int i = 0; i < 100 && heartbeat == null; i++) {
            for (String m : host.server.socketMessages()) {
                if (m.startsWith("type=report&")) report = m;
                if (m.startsWith("type=heartbeat&")) heartbeat = m;
            }
            Thread.sleep(50);
        }
        assertNotNull(report);
        assertNotNull(heartbeat);
        // The heartbeat must name the logged-in user; gameid only has to be present, since its
        // value is not checked.
        assertTrue(heartbeat.contains("&userid=" + uid));
        assertTrue(heartbeat.contains("&gameid="));
    }
}
