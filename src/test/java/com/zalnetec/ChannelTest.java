/*
 * Drives the game's login and pay on platform "tencent" through GameHost, with
 * ChannelSignIn.account setting which account the channel's sign-in yields; null gives a refused
 * login. Each test calls openGame, triggers UserSdk calls, settles the looper, and then reads the
 * JSON the SDK handed to a Lua handle. The tests also check which backend routes were hit and
 * which dialogs opened. tearDown clears the static account and stops the host, so no state carries
 * into the next test.
 */
package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.obmetro.sdk.dialog2.OkYsdkPayDialog;
import com.obmetro.sdk.dialog2.SelneLixBroadcastDialog;
import com.obmetro.standin.ChannelSignIn;
import com.selnelix.fzsggbb.R;
import com.zalnetec.userSdk.UserSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** On the platform "tencent" the game's login and pay go through the channel layer and the channel's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Assigned in openGame; tearDown calls host.stop(), so every test must call openGame first.
     */
    private GameHost host;

    @After
    public void tearDown() throws Exception {
        // The field is static, so clearing it keeps one test's account from reaching the next
        // test.
        ChannelSignIn.account = null;
        host.stop();
    }

    private void openGame() throws Exception {
        host = new GameHost("tencent");
        host.grantPermissions();
        host.openGame(new Intent());
    }

    /**
     * Returns the last JSON the login handle received; Lua calls are not cleared between logins in
     * a test, but GameHost.lua always takes the latest one.
     */
    private JSONObject login(String account) throws Exception {
        ChannelSignIn.account = account;
        UserSdk.login();
        host.settle();
        return new JSONObject(GameHost.lua(GameHost.LOGIN));
    }

    @Test
    public void loginVerifiesTheChannelInfoThenShowsTheNotice() throws Exception {
        openGame();
        // Added before login so that the notice query made during login returns it.
        host.server.addNotice("停服维护", "<p>今晚 23:00 停服维护</p>");
        JSONObject first = login("player-1");
        assertEquals(0, first.getInt("status"));
        assertTrue(host.server.routesHit().contains("A /user/ .login"));
        assertTrue(host.server.routesHit().contains("A /message/ notice.getNotice"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof SelneLixBroadcastDialog);
        WebView page = notice.findViewById(R.id.ok_broadcast_dialog_webview);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("今晚 23:00 停服维护"));
        // "Do not show again" hides it for this user; the same channel account is the same user.
        host.tap(host.game, "不再显示此公告");
        host.tap(host.game, "我知道了");
        // The same channel account maps to the same userId. The latest dialog not showing means
        // the hidden notice did not open again.
        assertEquals(first.getString("userId"), login("player-1").getString("userId"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A different channel account yields a different user.
        assertNotEquals(first.getString("userId"), login("player-2").getString("userId"));
    }

    @Test
    public void loginFailsWhenThePlayerBacksOutOrTheKeysAreNotTheChannels() throws Exception {
        openGame();
        // A null account means the player backed out: status 1, and no backend login route is
        // called.
        assertEquals(1, login(null).getInt("status"));
        assertFalse(host.server.routesHit().contains("A /user/ .login"));
        // The channel's verify refuses a key it never issued.
        assertFalse(ChannelSignIn.verify("someone", "made-up"));
    }

    @Test
    public void payIsReportedOnlyOnceTheOrderIsPaid() throws Exception {
        openGame();
        // Product id, name and price that the pay JSON's goodsId gem60 refers to.
        host.server.addProduct("gem60", "60钻石", "6");
        String uid = login("player-1").getString("userId");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        // The first order is left unpaid; backing out of the dialog makes the SDK query payStatus
        // and report status 1 to Lua.
        pay(uid, "g-1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OkYsdkPayDialog);
        assertTrue(host.server.routesHit().contains("A /pay/ ."));
        host.tap(host.game, "微信支付");
        dialog.onBackPressed();
        host.settle();
        assertTrue(host.server.routesHit().contains("A /pay/ .payStatus"));
        assertEquals(1, new JSONObject(GameHost.lua(GameHost.PAY)).getInt("status"));

        // Snapshot of the existing orders, so that only the order created for g-2 is marked paid.
        List<String> before = host.server.orderIds();
        pay(uid, "g-2");
        host.tap(host.game, "微信支付");
        // Marks paid only the order ids that appeared after the snapshot, leaving the unpaid g-1
        // order as it was.
        for (String cno : host.server.orderIds()) if (!before.contains(cno)) host.server.markPaid(cno);
        ShadowDialog.getLatestDialog().onBackPressed();
        host.settle();
        JSONObject paid = new JSONObject(GameHost.lua(GameHost.PAY));
        assertEquals(0, paid.getInt("status"));
        // The reported msg carries the game's own bill number, not the backend's order id.
        assertEquals("g-2", paid.getString("msg"));
    }

    /**
     * Builds the pay JSON the game would pass, with the bill number and the logged-in userId, then
     * settles so the pay dialog and its order request finish.
     */
    private void pay(String uid, String billNo) throws Exception {
        UserSdk.payGoods(new JSONObject().put("orderId", billNo).put("goodsId", "gem60").put("ext", "")
                .put("serverName", "一区").put("serverId", "1").put("playerName", "勇者").put("userId", uid)
                .put("playerId", "r1").put("playerLevel", "10").put("balance", "0").put("currency", "钻石")
                .put("vip", "0").put("partyName", "").toString());
        host.settle();
    }
}
