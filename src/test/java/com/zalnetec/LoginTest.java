/*
 * Drives every way into a login from UserSdk.login() on both stacks, tapping views by text, hint
 * or resource id, as a player would. The bok helpers open the game, start the login page from the
 * activity's next started Intent, close the age-rating and real-name pages, and grant permission
 * requests. The ok helpers act on whichever SDK dialog is showing on top. Results are read from
 * the Lua handles via GameHost.lua, and OrderManager's current user supplies the expected uid.
 * tearDown stops the host, which clears the SDK's static state between tests.
 */
package com.zalnetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.chuanglan.shanyan_sdk.OneKeySignIn;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.login4.AgreementView;
import com.obmetro.sdk.dialog2.OkBindDialog;
import com.obmetro.sdk.dialog2.OkLoginDialog;
import com.obmetro.sdk.dialog2.OkUpdateAPKDialog;
import com.obmetro.sdk.service.DownloadService;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.center.BOkUserCenterFragment;
import com.zalnetec.userSdk.UserSdk;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each way in from the game's UserSdk.login() on both stacks, against the stand-in backend; the
 * Lua login handle gets status 0 with uid, vsign, time and age, or 1 on a refused login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Assigned by each test's helper or body; tearDown stops it.
     */
    private GameHost host;

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    // ---- BOk stack ----

    private BOkBaseActivity bokOpen() throws Exception {
        bokStart();
        return bokLogin(1);
    }

    /**
     * Platform "selnelix" selects the bok stack.
     */
    private void bokStart() throws Exception {
        host = new GameHost("selnelix");
        host.grantPermissions();
        host.openGame(new Intent());
        // The privacy dialog shows once per install.
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Tapped only when a privacy dialog is actually showing.
        if (privacy != null && privacy.isShowing()) host.tap(host.game, "同意");
    }

    /** The game asks for login; the SDK opens its login page of this type. */
    private BOkBaseActivity bokLogin(int pageType) {
        UserSdk.login();
        host.settle();
        return page(pageType);
    }

    private BOkBaseActivity page(int pageType) {
        // Robolectric records but does not launch started activities, so the page is built here
        // from the recorded Intent; a missing showPageType reads as 0 and fails the check.
        Intent intent = shadowOf(host.game).getNextStartedActivity();
        assertEquals(pageType, intent.getIntExtra("showPageType", 0));
        // setup() runs the page's lifecycle up to resume, and the settle lets its requests answer.
        BOkBaseActivity page = Robolectric.buildActivity(BOkBaseActivity.class, intent).setup().get();
        host.settle();
        // Each login shows the age-rating page (a web dialog); the player closes it.
        Dialog policy = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds a WebView counts as the age page; any other dialog is
        // left open.
        if (policy != null && policy.isShowing() && first(policy.getWindow().getDecorView(), WebView.class) != null) {
            policy.cancel();
            host.settle();
        }
        return page;
    }

    /** The real-name page opens after a login without one; the player closes it. */
    private void skipRealName() {
        // Page type 4 is the real-name page, and its first shown ImageButton closes it.
        BOkBaseActivity page = page(4);
        first(page.getWindow().getDecorView(), ImageButton.class).performClick();
        host.settle();
    }

    /** The player allows what the page asks for. */
    private void allow(Activity activity) {
        // Answers the page's last permission request directly. new int[n] is all zeros, and 0 is
        // PackageManager.PERMISSION_GRANTED, so every permission is granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        host.settle();
    }

    /**
     * Registers through the account tab: the first 注册 tap opens the form, the second submits it.
     * After registering it grants permissions and skips real-name.
     */
    private void bokRegister(BOkBaseActivity page, String user, String password) {
        host.tap(page, "账号登录");
        host.tap(page, "注册");
        fill(page, "请输入账号", user);
        fill(page, "请输入密码", password);
        agree(page);
        host.tap(page, "注册");
        allow(page);
        skipRealName();
    }

    private static JSONObject lua(int handle) throws Exception {
        return new JSONObject(GameHost.lua(handle));
    }

    /**
     * A successful login has status 0, the expected userId, and the token, time and msg keys
     * present.
     */
    private static void assertLoggedIn(String uid) throws Exception {
        JSONObject login = lua(GameHost.LOGIN);
        assertEquals(0, login.getInt("status"));
        assertEquals(uid, login.getString("userId"));
        assertTrue(login.has("token") && login.has("time") && login.has("msg"));
    }

    @Test
    public void bokRegisterThenSwitchToTheSavedAccount() throws Exception {
        BOkBaseActivity page = bokOpen();
        host.tap(page, "账号登录");
        host.tap(page, "注册");
        // Over 20 characters with a dash among the first 20: cut to 20, then the dash goes.
        fill(page, "请输入账号", "player-0123456789abcdef");
        // Worked example: the first 20 characters are "player-0123456789abc", and removing the
        // dash leaves the 19 characters asserted here.
        assertEquals("player0123456789abc", field(page.getWindow().getDecorView(), "请输入账号").getText().toString());
        // The random account replaces the typed one, so the value is read back from the field.
        host.tap(page, "随机账号");
        String user = field(page.getWindow().getDecorView(), "请输入账号").getText().toString();
        agree(page);
        host.tap(page, "注册");
        allow(page);
        skipRealName();
        // The uid is taken from the SDK's current user, because the login handle is checked
        // against it next.
        String uid = OrderManager.getInstance().getCurrentUser().getUserId();
        assertEquals(user, OrderManager.getInstance().getCurrentUser().getUserName());
        assertLoggedIn(uid);
        assertTrue(host.server.routesHit().contains("B /common/ user.registerReport"));

        // Switching account reports logout to Lua with status 0 and clears the current user.
        UserSdk.switchAccount();
        host.settle();
        assertEquals(0, lua(GameHost.LOGOUT).getInt("status"));
        assertNull(OrderManager.getInstance().getCurrentUser());

        // The next login opens page type 5, the saved-account page; logging in there goes through
        // tokenLogin.
        page = bokLogin(5);
        agree(page);
        host.tap(page, "登录");
        allow(page);
        skipRealName();
        assertTrue(host.server.routesHit().contains("B /common/ user.tokenLogin"));
        assertLoggedIn(uid);
    }

    @Test
    public void bokPhoneCodeLogin() throws Exception {
        BOkBaseActivity page = bokOpen();
        fill(page, "请输入手机号", "13800138000");
        host.tap(page, "获取验证码");
        agree(page);
        // Chooses a code certain to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        fill(page, "请输入验证码", "000000".equals(host.server.lastSmsCode("13800138000")) ? "111111" : "000000");
        host.tap(page, "登录");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code reports status 1 to the login handle as well as showing a toast.
        assertEquals(1, lua(GameHost.LOGIN).getInt("status"));

        fill(page, "请输入验证码", host.server.lastSmsCode("13800138000"));
        host.tap(page, "登录");
        allow(page);
        skipRealName();
        assertLoggedIn(OrderManager.getInstance().getCurrentUser().getUserId());

        // Switching account in the user centre reaches the game's logout listener.
        UserSdk.openUserCenter();
        host.settle();
        // Page type 3 is the user centre, and fragment 0 holds the switch-account view; the 切换 tap
        // confirms the switch.
        BOkBaseActivity center = page(3);
        ((BOkUserCenterFragment) center.getCachedFragmentManager().getFragments().get(0)).switchAccountView.performClick();
        host.tap(center, "切换");
        assertEquals(0, lua(GameHost.LOGOUT).getInt("status"));
        assertNull(OrderManager.getInstance().getCurrentUser());
    }

    @Test
    public void bokAccountLoginRefusesAWrongPassword() throws Exception {
        bokRegister(bokOpen(), "player01", "secret01");
        String uid = OrderManager.getInstance().getCurrentUser().getUserId();
        UserSdk.switchAccount();
        host.settle();

        BOkBaseActivity page = bokLogin(5);
        // Going to the phone tab and back brings up the account form on the saved-account page.
        host.tap(page, "手机登录");
        host.tap(page, "账号登录");
        fill(page, "请输入账号", "player01");
        // An empty password is refused on the page with the toast 请输入密码.
        fill(page, "请输入密码", "");
        host.tap(page, "登录");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill(page, "请输入密码", "wrong01");
        host.tap(page, "登录");
        // A wrong password shows the backend's 密码错误 and also reports status 1 to the login handle.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lua(GameHost.LOGIN).getInt("status"));

        fill(page, "请输入密码", "secret01");
        host.tap(page, "登录");
        allow(page);
        skipRealName();
        assertLoggedIn(uid);
    }

    @Test
    public void bokWelcomeBackOnTheNextStart() throws Exception {
        bokRegister(bokOpen(), "player02", "secret02");
        String uid = OrderManager.getInstance().getCurrentUser().getUserId();

        // The game starts again with the account saved on the device.
        OrderManager.instance = null;
        Cocos2dxLuaJavaBridge.calls.clear();
        // A second AppActivity is opened on the same host and server.
        host.openGame(new Intent());
        // Page type 1 now offers 进入游戏 for the saved account.
        BOkBaseActivity page = bokLogin(1);
        host.tap(page, "进入游戏");
        allow(page);
        skipRealName();
        assertLoggedIn(uid);
    }

    @Test
    public void bokNoticeComesFirstThenAForcedUpdateStopsLogin() throws Exception {
        bokStart();
        host.server.addNotice("维护公告", "今晚十点停服维护");
        // A newer version code with update text lets the backend report a forced update, which the
        // steps below expect after the notice.
        host.server.latestVersionCode = 2;
        host.server.updateContent = "发现新版本，请更新";
        UserSdk.login();
        host.settle();
        assertNotNull(GameHost.find(shown().getWindow().getDecorView(), "今晚十点停服维护"));
        host.tap(host.game, "确定");
        assertNotNull(GameHost.find(shown().getWindow().getDecorView(), "发现新版本，请更新"));
        // Login stops at the update dialog: no login page is started and the login handle is never
        // called.
        assertNull(shadowOf(host.game).getNextStartedActivity());
        assertNull(GameHost.lua(GameHost.LOGIN));
    }

    @Test
    public void bokProtocolAndPrivacyPages() throws Exception {
        BOkBaseActivity page = bokOpen();
        host.tap(page, "《用户协议》");
        WebView web = first(page.getWindow().getDecorView(), WebView.class);
        assertEquals(host.server.baseUrl() + "/page/protocol", shadowOf(web).getLastLoadedUrl());
        // The agreement view's back button returns to the login page, so the next link can be
        // tapped.
        first(page.getWindow().getDecorView(), AgreementView.class).backButton.performClick();
        host.settle();
        host.tap(page, "《隐私政策》");
        web = first(page.getWindow().getDecorView(), WebView.class);
        assertEquals(host.server.baseUrl() + "/page/policy", shadowOf(web).getLastLoadedUrl());
    }

    // ---- ok stack ----

    private Dialog okOpen() throws Exception {
        // Platform "ok" selects the ok stack; the returned dialog is the latest one opened after
        // login.
        host = new GameHost("ok");
        host.grantPermissions();
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        return ShadowDialog.getLatestDialog();
    }

    /** The SDK's dialog on top (a finished request's loading dialog is gone). */
    private static Dialog shown() {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first and skips dialogs already dismissed, e.g. a finished loading
        // dialog.
        for (int i = dialogs.size() - 1; i >= 0; i--) if (dialogs.get(i).isShowing()) return dialogs.get(i);
        throw new AssertionError("no dialog showing");
    }

    /** Taps the view with this id in the dialog on top. */
    private void click(String id) {
        Dialog dialog = shown();
        // Resolves the id by name in the dialog context's package, then clicks it and settles.
        View view = dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
        if (view == null) throw new AssertionError("no view " + id);
        view.performClick();
        host.settle();
    }

    private EditText okField(String id) {
        Dialog dialog = shown();
        return (EditText) dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void okForcedUpdateStopsLogin() throws Exception {
        host = new GameHost("ok");
        host.server.latestVersionCode = 2;
        host.grantPermissions();
        // Binds a real DownloadService, so that the update dialog's bindService call receives this
        // service's binder.
        DownloadService download = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), download.onBind(new Intent()));
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        // The guest tap triggers the update check, and the forced-update dialog takes the place of
        // any login.
        click("guest_or_one_key_login_layout");
        assertTrue(shown() instanceof OkUpdateAPKDialog);
        assertNull(GameHost.lua(GameHost.LOGIN));
    }

    @Test
    public void okTermsPage() throws Exception {
        okOpen();
        click("msg_code_login_layout");
        click("ok_term_tv");
        WebView web = first(shown().getWindow().getDecorView(), WebView.class);
        assertEquals(host.server.baseUrl() + "/page/terms", shadowOf(web).getLastLoadedUrl());
        click("ok_title_back_img");
        // Going back from the terms page shows the phone login form again.
        assertTrue(okField("ok_phone_login_phone_et").isShown());
    }

    @Test
    public void okGuestLoginThenAutoLoginOnTheNextStart() throws Exception {
        assertTrue(okOpen() instanceof OkLoginDialog);
        click("guest_or_one_key_login_layout");
        String uid = lua(GameHost.LOGIN).getString("userId");
        assertLoggedIn(uid);
        // The guest login also queries forceUpdate on the backend.
        assertTrue(host.server.routesHit().contains("A /sdk/ info.forceUpdate"));

        // The game starts again: the saved token logs in with no dialog.
        Cocos2dxLuaJavaBridge.calls.clear();
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        assertLoggedIn(uid);
    }

    @Test
    public void okBindPromptAfterAGuestLogin() throws Exception {
        okOpen();
        click("guest_or_one_key_login_layout");
        assertLoggedIn(lua(GameHost.LOGIN).getString("userId"));
        Dialog bind = shown();
        assertTrue(bind instanceof OkBindDialog);
        click("ok_go_to_bind_phone_btn");
        ((EditText) okPart("ok_bind_phone_et", "ok_et")).setText("13700137000");
        okPart("ok_bind_code_et", "ok_et_code_btn").performClick();
        host.settle();
        ((EditText) okPart("ok_bind_code_et", "ok_et")).setText(host.server.lastSmsCode("13700137000"));
        ((EditText) okPart("ok_bind_pwd_et", "ok_et")).setText("pass1234");
        click("ok_bind_confirm_btn");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isShowing());
    }

    /** The part with this id inside the widget with that id, in the dialog on top. */
    private View okPart(String widget, String part) {
        Dialog dialog = shown();
        android.content.res.Resources res = dialog.getContext().getResources();
        String pkg = dialog.getContext().getPackageName();
        // Looks up the outer widget first, then the part inside it, so parts that share an id in
        // different widgets stay apart.
        return dialog.findViewById(res.getIdentifier(widget, "id", pkg)).findViewById(res.getIdentifier(part, "id", pkg));
    }

    @Test
    public void okAccountRegisterThenLoginWithTheSavedAccount() throws Exception {
        okOpen();
        click("account_login_tv");
        click("ok_register_account_type");
        // The register form comes prefilled; the test keeps those values to log in with later.
        String user = okField("ok_account_register_username_et").getText().toString();
        String password = okField("ok_account_register_pwd_et").getText().toString();
        click("ok_account_register_btn");
        String uid = lua(GameHost.LOGIN).getString("userId");
        assertLoggedIn(uid);

        UserSdk.switchAccount();
        host.settle();
        assertEquals(0, lua(GameHost.LOGOUT).getInt("status"));

        UserSdk.login();
        host.settle();
        click("account_login_tv");
        // The drop-down lists saved accounts in a popup; choosing one fills in its saved password.
        click("drop_list_down_iv");
        PopupWindow saved = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GameHost.find(saved.getContentView(), user).performClick();
        assertEquals(password, okField("ok_login_pwd_et").getText().toString());
        okField("ok_login_pwd_et").setText("");
        click("ok_login_button");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Appending a character gives a wrong password that is otherwise the same.
        okField("ok_login_pwd_et").setText(password + "x");
        click("ok_login_button");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        okField("ok_login_pwd_et").setText(password);
        click("ok_login_button");
        assertLoggedIn(uid);
    }

    @Test
    public void okPhoneCodeLogin() throws Exception {
        okOpen();
        click("msg_code_login_layout");
        okField("ok_phone_login_phone_et").setText("13900139000");
        click("ok_phone_login_fetch_code");
        okField("ok_phone_login_code_et").setText("");
        click("ok_code_login_btn");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String code = host.server.lastSmsCode("13900139000");
        // The same trick as in the bok test: a code certain to differ from the one sent.
        okField("ok_phone_login_code_et").setText(code.equals("000000") ? "111111" : "000000");
        click("ok_code_login_btn");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        okField("ok_phone_login_code_et").setText(code);
        click("ok_code_login_btn");
        assertLoggedIn(lua(GameHost.LOGIN).getString("userId"));
    }

    @Test
    public void okOneKeyLoginWithTheDevicesNumber() throws Exception {
        host = new GameHost("ok");
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Enables one-key login through the same meta-data the platform setting uses, with the
        // same "x" prefix on each value.
        meta.putString("OK_SHANYAN_ENABLE", "xtrue");
        meta.putString("SHANYAN_APP_ID", "xapp-1001");
        meta.putString("SHANYAN_APP_KEY", "xkey-1001");
        // The device number OneKeySignIn reports; it is cleared in finally so that later tests see
        // none.
        System.setProperty(OneKeySignIn.PROPERTY_PHONE, "13600136000");
        try {
            host.grantPermissions();
            host.openGame(new Intent());
            UserSdk.login();
            host.settle();
            click("guest_or_one_key_login_layout");
            String uid = lua(GameHost.LOGIN).getString("userId");
            assertLoggedIn(uid);
            JSONObject sent = host.server.lastParams("A /sdk/ user.login");
            // One-key login is sent as type "free", with the device number as the username.
            assertEquals("free", sent.getString("type"));
            assertEquals("13600136000", sent.getString("username"));
            // The verify token cannot be reused once the login has consumed it.
            assertFalse(OneKeySignIn.verify("13600136000", sent.getString("verify")));  // used up by the login

            UserSdk.switchAccount();
            host.settle();
            Cocos2dxLuaJavaBridge.calls.clear();
            UserSdk.login();
            host.settle();
            click("guest_or_one_key_login_layout");
            // A second one-key login of the same number maps to the same uid.
            assertLoggedIn(uid);
            assertEquals("free", host.server.lastParams("A /sdk/ user.login").getString("type"));
        } finally {
            System.clearProperty(OneKeySignIn.PROPERTY_PHONE);
        }
    }

    // ---- views ----

    private static void fill(Activity page, String hint, String text) {
        // Only a visible field whose hint matches is filled; if none exists, the test fails with
        // that hint.
        EditText field = field(page.getWindow().getDecorView(), hint);
        if (field == null) throw new AssertionError("no field " + hint);
        field.setText(text);
    }

    private static EditText field(View view, String hint) {
        // Matches only shown EditTexts, so fields with the same hint on hidden tabs are skipped.
        if (view instanceof EditText && view.isShown() && hint.contentEquals(((EditText) view).getHint())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = field(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Ticks the shown agreement box. */
    private static void agree(Activity page) {
        // Ticks the first visible CheckBox on the page.
        first(page.getWindow().getDecorView(), CheckBox.class).setChecked(true);
    }

    /**
     * Depth-first and pre-order, returning the first visible view of the type, or null when there
     * is none.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
