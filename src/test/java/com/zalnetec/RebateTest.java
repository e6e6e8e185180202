/*
 * Drives the rebate centre for a logged-in user whose role has been reported, on both stacks under
 * Robolectric. On the ok stack, openOkCentre registers a phone account through the presenters
 * directly, submits a real name, reports a level-60 role and opens the centre dialog. On the BOk
 * stack, openBokUserCenter logs in by SMS code through the SDK's pages, closes the real-name page,
 * reports the role only when given a level, and keeps the user-centre activity controller in a
 * field so tests can run it through its lifecycle. Tests receive rebates, read the balance,
 * authorize through the URL the SDK launches, exchange, and reopen the centre to show that
 * received rows stay received.
 */
package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.core.rebatetype.RebateTypeData;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.dialog2.RedPacketPopup;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.present.login.PhoneRegisterPresent;
import com.obmetro.sdk.present.realname.RealNamePresent;
import com.obmetro.sdk.privated.config.RebateConstants;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.privated.view.PrivatedExchangeDialog;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.rebatecenter.BOkRebateCenterFragment;
import com.obmetro.selnelix.in.widget.bokviewgroup.rebate.adpter.BokRebateContentAdapterViewGroup;
import com.zalnetec.userSdk.UserSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLDecoder;

/**
 * The rebate centre of a logged-in user's reported role: rebates are received once and the balance
 * exchanged, on both stacks; without a reported role the centre stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class RebateTest {
    /**
     * Assigned by each test's opening helper; stopped after every test.
     */
    private GameHost host;

    /**
     * Only the host is stopped here; the SDK statics this class relies on are reset at the start
     * of each helper instead.
     */
    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** The game's role report after entering the game. */
    private static String role(String uid, String level) {
        // A role report with a fixed player, server and zero balances; only the userId and level
        // vary, and the level decides which level rebates can be received.
        return "{\"userId\":\"" + uid + "\",\"sceneId\":\"1\",\"processId\":\"1\",\"playerId\":\"r1\",\"roleTime\":\"0\","
                + "\"playerName\":\"勇者\",\"playerLevel\":\"" + level + "\",\"serverId\":\"s1\",\"serverName\":\"一区\","
                + "\"balance\":\"0\",\"playerVip\":\"0\",\"gold\":\"0\",\"power\":\"100\"}";
    }

    /**
     * A presenter view that ignores every callback; the tests read results from the server,
     * preferences and later UI instead.
     */
    private static final OkBaseView NO_VIEW = new OkBaseView() {
        public void showLoading() { }
        public void dismissLoading() { }
        public void onPresentSuccess(int requestCode, ResponseData responseData) { }
        public void onPresentError(int requestCode, OkError error) { }
    };

    /** ok stack: a phone account, real-named, in the game at level 60, with the centre open. */
    private PrivatedCenterDialog openOkCentre(String phone) throws Exception {
        host = new GameHost("ok");
        RebateConstants.isDebugMode = false;  // static, outlives a test: the first role report inits the rebates
        host.grantPermissions();
        host.openGame(new Intent());
        // Registration goes through the presenter rather than the login UI: the code is requested
        // first, and after settling the server's last code for that phone is used to register.
        PhoneRegisterPresent register = new PhoneRegisterPresent(host.game);
        register.requestRegisterCode(phone);
        host.settle();
        register.registerByPhone(phone, "pw123456", host.server.lastSmsCode(phone));
        host.settle();
        // The new account's id as the SDK saved it, needed for the real-name request and the role
        // report.
        String uid = SharedPreferenceUtil.getUserId(host.game);
        RealNamePresent realName = new RealNamePresent(host.game);
        realName.attachView(NO_VIEW);
        // attachView must come before submitting, so the presenter has a view to call back;
        // NO_VIEW discards the callbacks.
        realName.submitRealName(uid, phone, "11010519491231002X", "张三");
        host.settle();
        // Reporting a level-60 role after entering the game is what the centre shows its rows
        // against.
        UserSdk.notifyEnterGame(role(uid, "60"));
        host.settle();
        // The centre is opened directly through FloatingWindowManager, and the latest dialog is
        // taken as it.
        FloatingWindowManager.showPrivatedCenterDialog(host.game);
        host.settle();
        return (PrivatedCenterDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the id by name in the root's package through Resources.getIdentifier, and reads its
     * text as a TextView.
     */
    private static String text(Dialog dialog, String idName) {
        View root = dialog.getWindow().getDecorView();
        // An unknown name gives id 0, so findViewById returns null and the read fails.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts every TextView in the subtree, root included, whose text equals the given text.
     */
    private static int count(View view, String text) {
        // contentEquals compares CharSequence content, so styled or spannable text matches as well
        // as a plain String.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        return n;
    }

    /** Taps the first view showing this text in the dialog (loading dialogs come and go over it). */
    private void tap(Dialog dialog, String text) {
        // Uses the first match in a depth-first search, so among several rows with the same label
        // it always taps the top one.
        View view = GameHost.find(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text);
        view.performClick();
        host.settle();
    }

    @Test
    public void okStackReceivesALevelRebateOnce() throws Exception {
        PrivatedCenterDialog centre = openOkCentre("13900000011");
        View root = centre.getWindow().getDecorView();
        // At level 60 three rows can be received; the counts of "领取" and "已完成" track each row's
        // state.
        assertEquals(3, count(root, "领取"));
        // The first tap finds the real-name state on the server; the next one receives.
        tap(centre, "领取");
        assertEquals("请先进行实名认证", ShadowToast.getTextOfLatestToast());
        tap(centre, "领取");
        // One level rebate raises the balance to 2.0, and its row moves from "领取" to "已完成".
        assertEquals("2.0", text(centre, "id_rb_privated_rebate_user_count"));
        assertEquals(2, count(root, "领取"));
        assertEquals(1, count(root, "已完成"));

        // Reopening builds a new dialog; the same counts show the received row stays received.
        centre.dismiss();
        FloatingWindowManager.showPrivatedCenterDialog(host.game);
        host.settle();
        PrivatedCenterDialog again = (PrivatedCenterDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, count(again.getWindow().getDecorView(), "领取"));
        assertEquals(1, count(again.getWindow().getDecorView(), "已完成"));
    }

    @Test
    public void okStackExchangesTheBalance() throws Exception {
        PrivatedCenterDialog centre = openOkCentre("13900000012");
        tap(centre, "领取");  // finds the real-name state
        // Three more taps receive all three rows, for a balance of 18.0.
        for (int i = 0; i < 3; i++) tap(centre, "领取");
        assertEquals("18.0", text(centre, "id_rb_privated_rebate_user_count"));
        tap(centre, "兑换");
        PrivatedExchangeDialog exchange = (PrivatedExchangeDialog) ShadowDialog.getLatestDialog();
        View root = exchange.getWindow().getDecorView();
        ListView amounts = (ListView) root.findViewById(root.getResources().getIdentifier(
                "id_rb_dialog_exchange_list_view", "id", root.getContext().getPackageName()));
        // Clicks the first amount in the exchange list; the list's first child has to exist, which
        // it does once the dialog is shown.
        amounts.performItemClick(amounts.getChildAt(0), 0, 0);
        tap(exchange, "确认兑换");
        // Not yet authorized: the player goes to the Alipay app, authorizes there, and tries again.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("请先进行支付宝授权", text(refused, "ok_rb_alert_dialog_content"));
        tap(refused, "确定");
        // Confirming the refusal starts an activity whose data carries an encoded URL after
        // "url=".
        Intent alipay = shadowOf(host.game).getNextStartedActivity();
        // The text after "url=" is URL-decoded, and fetching that URL performs the authorization
        // on the test server.
        String url = URLDecoder.decode(alipay.getData().toString().split("url=")[1], "UTF-8");
        new URL(url).openStream().close();
        tap(exchange, "确认兑换");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // The exchange takes the first amount off the balance: 18.0 − 10 = 8.0, now shown with a
        // currency suffix.
        assertEquals("8.0 元", text(centre, "id_rb_privated_rebate_user_count"));
    }

    // ---- BOk stack ----

    private static <T extends View> T first(View view, Class<T> type) {
        // Depth-first and typed: returns the first view of the class, root included, already cast,
        // or null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private static void fill(View root, String hint, String text) {
        // Fills every EditText whose hint matches, not only the first; a null hint becomes a
        // string and never matches.
        if (root instanceof EditText && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) {
            ((EditText) root).setText(text);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) fill(((ViewGroup) root).getChildAt(i), hint, text);
        }
    }

    /** The next BOkBaseActivity page the SDK starts; the age-rating web dialog of a login is closed. */
    private ActivityController<BOkBaseActivity> page(int pageType) {
        // Takes only the next started intent from the game activity and checks its page type, so
        // any other intent started first fails the test.
        Intent intent = shadowOf(host.game).getNextStartedActivity();
        assertEquals(pageType, intent.getIntExtra("showPageType", 0));
        ActivityController<BOkBaseActivity> page = Robolectric.buildActivity(BOkBaseActivity.class, intent).setup();
        host.settle();
        Dialog policy = ShadowDialog.getLatestDialog();
        // A showing dialog that contains a WebView is taken to be the age-rating dialog and is
        // cancelled; any other dialog is left alone.
        if (policy != null && policy.isShowing() && first(policy.getWindow().getDecorView(), WebView.class) != null) {
            policy.cancel();
            host.settle();
        }
        return page;
    }

    /** BOk stack: logged in by phone code, the role reported when given, the user centre open. */
    private BOkBaseActivity openBokUserCenter(String phone, String level) throws Exception {
        host = new GameHost("selnelix");
        OrderManager.instance = null;  // the SDK's state singleton outlives a test: start with no user, role or logout
        host.grantPermissions();
        host.openGame(new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) host.tap(host.game, "同意");
        UserSdk.login();
        host.settle();
        // Page type 1 is the login page; phone and code are entered by hint and the buttons are
        // found by text.
        BOkBaseActivity login = page(1).get();
        View root = login.getWindow().getDecorView();
        fill(root, "请输入手机号", phone);
        host.tap(login, "获取验证码");
        first(root, CheckBox.class).setChecked(true);
        // The terms checkbox has to be ticked and the code read from the server's last SMS for
        // this phone before "登录" is tapped.
        fill(root, "请输入验证码", host.server.lastSmsCode(phone));
        host.tap(login, "登录");
        // If the page asked for permissions, every one is granted: the new int array is all zeros,
        // PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        if (asked != null) {
            login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            host.settle();
        }
        BOkBaseActivity realName = page(4).get();  // closed without a real name
        // The first ImageButton on the real-name page is the one tapped to leave it without
        // verifying.
        first(realName.getWindow().getDecorView(), ImageButton.class).performClick();
        host.settle();
        // A null level leaves the role unreported, which keeps the rebate centre closed.
        if (level != null) {
            UserSdk.notifyEnterGame(role(OrderManager.getInstance().getCurrentUser().getUserId(), level));
            host.settle();
        }
        UserSdk.openUserCenter();
        host.settle();
        // Page type 3 is the user centre; its controller is kept so tests can pause, stop, restart
        // or destroy it.
        centrePage = page(3);
        return centrePage.get();
    }

    /**
     * Set by openBokUserCenter; the user-centre page's controller for the current test.
     */
    private ActivityController<BOkBaseActivity> centrePage;

    /** The header's centre icon switches the user centre to the rebate centre. */
    private BOkRebateCenterFragment openBokRebateCentre(String phone) throws Exception {
        BOkBaseActivity page = openBokUserCenter(phone, "60");
        // The header icon swaps the user centre to the rebate centre; the fragment is read only
        // after the host settles.
        page.centerIcon.performClick();
        host.settle();
        BOkRebateCenterFragment centre = BOkBaseActivity.getRebateCenterFragment(page);
        // The level-rebate tab is selected after the fragment is fetched, so its rows are loaded
        // when tests read them.
        host.tap(page, "等级返利");
        return centre;
    }

    /** The row states of the shown rebate list: 0 unfinished, 1 to receive, 2 received. */
    private static String states(BOkRebateCenterFragment centre) {
        StringBuilder states = new StringBuilder();
        // One digit for each row, in list order; for example "1110" means three rows to receive
        // and one unfinished, and receiving row 0 gives "2110".
        for (RebateTypeData item : centre.rebateItems) states.append(item.getStatus());
        return states.toString();
    }

    /** Taps the receive button of a row of the shown rebate list (scrolled into view). */
    private void receive(BOkRebateCenterFragment centre, int row) {
        RecyclerView list = centre.rebateRecycler;
        // scrollToPosition only requests a scroll; measuring and laying out the list at its
        // current size creates the row's view holder, so findViewHolderForAdapterPosition is not
        // null.
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        ((BokRebateContentAdapterViewGroup) list.findViewHolderForAdapterPosition(row).itemView).bindButton.performClick();
        // Each row is a BokRebateContentAdapterViewGroup, and its bindButton receives that row's
        // rebate.
        host.settle();
    }

    @Test
    public void bokStackReceivesALevelRebateOnce() throws Exception {
        BOkRebateCenterFragment centre = openBokRebateCentre("13700000021");
        assertEquals("60级", centre.contentView2.getRoleInfoView().levelValue.getText().toString());
        // At level 60 the first three rows can be received and the fourth is not reached.
        assertEquals("1110", states(centre));
        receive(centre, 0);
        assertEquals("2110", states(centre));
        assertTrue(GameHost.find(centre.getView(), "已领取") != null);
        // The first level rebate gives a balance of 2.0, as on the ok stack.
        assertEquals("2.0", centre.contentView2.getLogoBarView().balanceView.getText().toString());

        // The first page is destroyed before reopening, so the second page builds a fresh fragment
        // and reloads the states.
        centrePage.pause().stop().destroy();
        UserSdk.openUserCenter();
        host.settle();
        BOkBaseActivity page = page(3).get();
        page.centerIcon.performClick();
        host.settle();
        host.tap(page, "等级返利");
        assertEquals("2110", states(BOkBaseActivity.getRebateCenterFragment(page)));
    }

    @Test
    public void bokStackExchangesTheBalanceToAlipay() throws Exception {
        BOkRebateCenterFragment centre = openBokRebateCentre("13700000022");
        View root = centre.getView();
        // Receiving all three rows gives 18.0; row 0 gives 2.0, so rows 1 and 2 give 16 together.
        for (int row = 0; row < 3; row++) receive(centre, row);
        assertEquals("18.0", centre.contentView2.getLogoBarView().balanceView.getText().toString());
        // Binding Alipay leaves for the Alipay app; the player authorizes there and comes back.
        GameHost.find(root, "去绑定").performClick();
        host.settle();
        // Binding starts an activity from the centre page, and its data carries the authorization
        // URL after "url=".
        Intent alipay = shadowOf(centrePage.get()).getNextStartedActivity();
        String url = URLDecoder.decode(alipay.getData().toString().split("url=")[1], "UTF-8");
        new URL(url).openStream().close();
        // The page refreshes its binding state on this lifecycle round trip, as it would when the
        // player comes back from the other app.
        centrePage.pause().stop().restart().start().resume();
        host.settle();
        assertTrue(GameHost.find(root, "已绑定") != null);

        GameHost.find(root, "兑换").performClick();
        host.settle();
        RedPacketPopup popup = centre.contentView;  // in a PopupWindow, which the host does not lay out
        popup.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1000, 1000);
        // The reward is found by its "10元" text and clicked through its containing row, which the
        // measure and layout above make available.
        popup.rewardList.findContainingItemView(GameHost.find(popup, "10元")).performClick();
        popup.confirmButton.performClick();
        host.settle();
        assertTrue(GameHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换成功") != null);
        // The popup's balance drops by the chosen amount: 18.0 − 10 = 8.0.
        assertEquals("可兑换余额:8.0元", popup.amountText.getText().toString());
    }

    @Test
    public void bokStackRebateCentreIsClosedWithoutARole() throws Exception {
        // A null level means no role is reported before the user centre opens.
        BOkBaseActivity page = openBokUserCenter("13700000023", null);
        page.centerIcon.performClick();
        host.settle();
        // Without a role the icon opens no rebate fragment; a dialog explains instead.
        assertNull(BOkBaseActivity.getRebateCenterFragment(page));
        assertTrue(GameHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "红包未开启\n如未进入游戏，请进入游戏后再试。\n如已进入游戏，请切换账号后再试。") != null);
    }
}
