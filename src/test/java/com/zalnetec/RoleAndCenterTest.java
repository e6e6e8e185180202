/*
 * Drives the game-facing UserSdk calls end to end under Robolectric, for the two stacks a GameHost
 * can be built for: "ok" and "selnelix", the BOk stack. Each test builds its own host, opens the
 * game and usually signs in through okLogin or bokLogin. It then calls UserSdk and checks what the
 * host's server recorded, what the game side received through GameHost.lua, and which dialogs,
 * windows or activities are showing. UI steps are followed by host.settle() so the next lookup
 * sees their result, and tearDown stops the host after every test.
 */
package com.zalnetec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.base.ConfirmDialog;
import com.obmetro.package_.dialog.RealNameInputView;
import com.obmetro.package_.dialogview.DialogContainerView;
import com.obmetro.package_.dialogview.HomeContainer;
import com.obmetro.package_.floatwindow.ActivityLauncher;
import com.obmetro.package_.login.ui.PasswordFormView;
import com.obmetro.package_.login2.PhoneBindView;
import com.obmetro.sdk.dialog.WebDialog;
import com.obmetro.sdk.dialog2.OkExitDialog;
import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.OkUserInfoDbHelper;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowBigView;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowSmallView;
import com.obmetro.sdk.widget.OkTextView;
import com.obmetro.selnelix.in.task.BOkBaseActivity;
import com.obmetro.selnelix.in.task.center.BOkUserCenterFragment;
import com.obmetro.selnelix.in.task.login.switchlogin.BOkSwitchLoginFragment;
import com.zalnetec.userSdk.UserSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Both stacks, through UserSdk against the stand-in: role reports (and the floating
 * window / suspend window, the minor-policy page, the rebate init), the user centre's pages, the
 * exit dialog, and the channel info.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleAndCenterTest {
    /**
     * Assigned at the start of every test, by okLogin, bokLogin or the exit tests; the helpers
     * read host.game and host.server from it and tearDown stops it, so a test must create it
     * before any other step.
     */
    private GameHost host;

    /**
     * A role payload whose values are all JSON strings; tests derive variants by text replacement,
     * e.g. replacing the quoted 12 with 13 changes only playerLevel, since no other value is that
     * quoted text, and renaming the power key gives a payload missing one key.
     */
    static final String ROLE = "{\"userId\":\"u\",\"sceneId\":\"1\",\"processId\":\"1\",\"playerId\":\"r1\",\"roleTime\":\"1700000000\","
            + "\"playerName\":\"hero\",\"playerLevel\":\"12\",\"serverId\":\"s1\",\"serverName\":\"one\",\"balance\":\"5\","
            + "\"playerVip\":\"2\",\"gold\":\"9\",\"power\":\"100\"}";

    /**
     * Stops the host built for this test so the next test starts with a new one.
     */
    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * Shorthand for clicking a view in the dialog Robolectric saw shown last, which is how the ok
     * stack's login pages are reached.
     */
    private void click(String id) {
        click(ShadowDialog.getLatestDialog(), id);
    }

    /**
     * Resolves the id by its resource name through ResourceUtil against the game activity; the
     * assertion message is the name, so a missing view fails saying which one.
     */
    private View view(Dialog dialog, String id) {
        View v = dialog.findViewById(ResourceUtil.getIdIdentifier(host.game, id));
        assertNotNull(id, v);
        return v;
    }

    /**
     * Settles after the click so the server calls and UI changes the click queued are done before
     * the caller reads the next view or dialog.
     */
    private void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        host.settle();
    }

    /** The ok stack's login: the login dialog's account page, a generated account registered. */
    private void okLogin() throws Exception {
        // Permissions are granted before the game opens; the three clicks then follow the login
        // dialog's pages in order, each looked up in the latest dialog after the previous click
        // settled, and the check looks only for status 0 because the rest of the login message
        // varies.
        host = new GameHost("ok");
        host.grantPermissions();
        host.openGame(new Intent());
        UserSdk.login();
        host.settle();
        click("account_login_tv");
        click("ok_register_account_type");
        click("ok_account_register_btn");
        assertTrue(GameHost.lua(GameHost.LOGIN).contains("\"status\":0"));
    }

    private void meta(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    /**
     * Reports a role creation and then a level change on the ok stack, then checks the server, the
     * locally kept role and the floating windows.
     */
    @Test
    public void okRoleReports() throws Exception {
        okLogin();
        // Read before the reports because the local role table below is looked up by this user id.
        String uid = SharedPreferenceUtil.getUserId(host.game);
        UserSdk.notifyCreateRole(ROLE);
        host.settle();
        UserSdk.notifyLevelChange(ROLE.replace("\"12\"", "\"13\""));
        host.settle();
        List<Map<String, String>> reports = host.server.roleReports();
        // One report per call in call order, so index 1 is the level change carrying 13.
        assertEquals(2, reports.size());
        assertEquals("13", reports.get(1).get("rolelevel"));
        // Routes are recorded as stack letter, path and method, the same form the other assertions
        // use.
        assertTrue(host.server.routesHit().contains("A /rebate/ rebate.init"));
        // The created role is kept locally under the user id, its first entry named as in ROLE.
        List<OkRoleEntity> kept = new OkUserInfoDbHelper(host.game).getUserRoleEntities(uid);
        assertEquals("hero", kept.get(0).getRoleName());
        WindowManager wm = (WindowManager) host.game.getSystemService(Context.WINDOW_SERVICE);
        // Found among the views added to the WindowManager.
        View small = window(wm, FloatingWindowSmallView.class);
        assertNotNull(small);
        // A tap on the small window opens the big one, whose user-centre item opens the centre.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The UP at the same point as the DOWN completes the tap; the settle after it lets the big
        // window be added.
        small.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settle();
        View big = window(wm, FloatingWindowBigView.class);
        big.findViewById(ResourceUtil.getIdIdentifier(host.game, "floating_big_user_center")).performClick();
        host.settle();
        // The user-centre item opens the centre dialog and takes the big window out of the
        // WindowManager, so window now returns null for it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OkUserCenterDialog);
        assertNull(window(wm, FloatingWindowBigView.class));
    }

    /**
     * Scans the views held by the WindowManager's Robolectric shadow and returns the first of the
     * given type, or null when none is added, which callers use to check that a window was
     * removed.
     */
    private static View window(WindowManager wm, Class<?> type) {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) if (type.isInstance(v)) return v;
        return null;
    }

    /**
     * Sets the text directly, with no key events, on the TextView found by id name.
     */
    private void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /**
     * Returns the view's text as a String so it can be compared with assertEquals.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /**
     * Walks the ok stack's user centre page by page: account info, phone binding, password change,
     * news, real name and logout. All steps share one centre dialog, so each page's back button is
     * clicked before the next item, and later pages rely on what earlier ones stored, such as the
     * bound phone.
     */
    @Test
    public void okUserCentre() throws Exception {
        okLogin();
        // Added before the centre opens so the news list loaded later holds this one notice.
        host.server.addNotice("维护公告", "今晚维护");
        UserSdk.openUserCenter();
        host.settle();
        Dialog centre = ShadowDialog.getLatestDialog();
        assertTrue(centre instanceof OkUserCenterDialog);
        // The header shows the username and user id saved at login.
        assertEquals(SharedPreferenceUtil.getUsername(host.game), text(centre, "user_center_username"));
        assertEquals(SharedPreferenceUtil.getUserId(host.game), text(centre, "user_center_userId"));
        click(centre, "user_center_account_info_icon");
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(text(info, "ok_id_dialog_custom_content").contains("OkCommonSdk.getInstance().onCreate) √√√ 已调用"));
        // Closed before returning to the centre, which stays open and is searched through its own
        // reference from here on.
        info.dismiss();
        click(centre, "user_center_account_safe_item");
        type(centre, "ok_bind_phone_et", "13800000001");
        click(centre, "ok_bind_fetch_code");
        // Read from the server only after the fetch click, since that click is what makes the
        // server issue a code.
        type(centre, "ok_bind_code_et", host.server.lastSmsCode("13800000001"));
        click(centre, "bind_confirm_btn");
        // The bound number is shown masked: 13800000001 keeps its first three and last four
        // digits, giving 138*****0001.
        assertEquals("138*****0001", text(centre, "ok_binded_phone_num_tv"));
        click(centre, "user_center_bind_phone_success_back");
        click(centre, "user_center_modify_password_item");
        // The password page is prefilled with the phone bound above; the code fetch and reset
        // below use it.
        assertEquals("13800000001", ((OkTextView) view(centre, "ok_pwd_phone_et")).getContentText());
        click(centre, "ok_user_center_modify_password_fetch_code");
        type(centre, "ok_pwd_code_et", host.server.lastSmsCode("13800000001"));
        type(centre, "ok_pwd_resetpwd_et", "abc12345");
        click(centre, "ok_pwd_reset_btn");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        click(centre, "user_center_news_item");
        ListView list = (ListView) view(centre, "user_center_news_list_view");
        assertEquals(2, list.getAdapter().getCount());  // the notice and the footer
        // Clicking row 0, the notice, opens its detail page, whose web view becomes visible.
        shadowOf(list).performItemClick(0);
        host.settle();
        assertEquals(View.VISIBLE, view(centre, "ok_system_message_detail_webview").getVisibility());
        click(centre, "user_center_message_detail_back");
        click(centre, "user_center_news_list_back");
        click(centre, "user_center_real_name_item");
        type(centre, "real_name_et", "张三");
        type(centre, "identity_card_num_et", "11010519491231002X");
        click(centre, "ok_btn");
        // After a successful submit the page shows the entered name.
        assertEquals("张三", text(centre, "ok_real_name_tv"));
        click(centre, "user_center_realname_success_back");
        click(centre, "user_center_logout_item");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming the logout must send status 0 to the game and close the centre dialog.
        click(confirm, "dialog_exit");
        assertEquals("{\"status\":0}", GameHost.lua(GameHost.LOGOUT));
        assertFalse(centre.isShowing());
    }

    /**
     * Collects the root and its descendants of the given type, depth first with each parent before
     * its children and children in index order, so get(0) is the first match in layout order; on
     * the real-name page, for example, EditText 0 is the name field.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /**
     * Robolectric records started activities without running them: this takes the next intent
     * recorded for the given activity, removing it from the queue, and builds and sets up a
     * BOkBaseActivity from it.
     */
    private Activity page(Activity from) {
        Activity page = Robolectric.buildActivity(BOkBaseActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        host.settle();
        return page;
    }

    /** The BOk stack's login: register a generated account, allow the screenshot, verify the real name. */
    private void bokLogin() throws Exception {
        // Unlike okLogin, no permissions are granted up front, so the permission request raised by
        // registering is answered by hand below.
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        // The privacy dialog shows until it is agreed once in this process.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) host.tap(host.game, "同意");
        UserSdk.login();
        host.settle();
        // The login page is the activity the game started for UserSdk.login.
        Activity login = page(host.game);
        // After a logout in this process the switch-account page opens; its phone-login link leads on.
        for (Fragment f : ((BOkBaseActivity) login).getSupportFragmentManager().getFragments())
            if (f instanceof BOkSwitchLoginFragment) ((BOkSwitchLoginFragment) f).layout.phoneLoginText.performClick();
        host.settle();
        // The minor-policy page shows over the game once its url is known; the player closes it.
        Dialog policy = ShadowDialog.getLatestDialog();
        if (policy != null && policy.isShowing()) policy.cancel();
        host.tap(login, "账号登录");
        host.tap(login, "注册");
        // Every checkbox on the register page, reached by the two taps above, is ticked before the
        // register button is pressed.
        for (CheckBox box : views(login.getWindow().getDecorView(), CheckBox.class)) box.setChecked(true);
        // Only buttons whose text equals the register label are clicked, leaving the page's other
        // buttons alone.
        for (Button b : views(login.getWindow().getDecorView(), Button.class))
            if ("注册".contentEquals(b.getText())) b.performClick();
        host.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // The request is answered as granted by calling the activity's callback directly with its
        // own request code and permissions; registration continues from there.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        host.settle();
        // The real-name page is the next activity the login page started.
        Activity realName = page(login);
        List<EditText> fields = views(realName.getWindow().getDecorView(), EditText.class);
        // Fields are used by position: EditText 0 takes the name, EditText 1 the ID number.
        fields.get(0).setText("张三");
        fields.get(1).setText("11010519491231002X");
        host.tap(realName, "立即认证");
        assertTrue(GameHost.lua(GameHost.LOGIN).contains("\"status\":0"));
    }

    /**
     * Checks that BOk role reports with a missing key are filtered, that valid ones go out as
     * create, login and level in call order, and that entering the game brings up the minor-policy
     * page.
     */
    @Test
    public void bokRoleReports() throws Exception {
        bokLogin();
        // A payload without one of the keys UserSdk reads is dropped before it reaches the SDK.
        UserSdk.notifyCreateRole(ROLE.replace("\"power\":\"100\"", "\"strength\":\"100\""));
        host.settle();
        // The filtered payload reached no route, so the report list is still empty.
        assertTrue(host.server.roleReports().isEmpty());
        UserSdk.notifyCreateRole(ROLE);
        host.settle();
        // After a valid creation report the suspend window is showing.
        assertTrue(ActivityLauncher.isSuspendWindowShowing());
        // Counting the shown dialogs first fixes the index of the one the enter-game report opens:
        // it is the first dialog shown after this point.
        int shown = ShadowDialog.getShownDialogs().size();
        UserSdk.notifyEnterGame(ROLE);
        host.settle();
        Dialog policy = ShadowDialog.getShownDialogs().get(shown);
        WebView page = views(policy.getWindow().getDecorView(), WebView.class).get(0);
        // Its web view loaded the server's minor-policy page.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/minor_policy"));
        UserSdk.notifyLevelChange(ROLE.replace("\"12\"", "\"13\""));
        host.settle();
        List<Map<String, String>> reports = host.server.roleReports();
        // The filtered payload left no entry, so the three valid calls fill indexes 0 to 2 in call
        // order.
        assertEquals("B /common/ role.create", reports.get(0).get("route"));
        assertEquals("B /common/ role.login", reports.get(1).get("route"));
        assertEquals("B /common/ role.level", reports.get(2).get("route"));
        assertEquals("13", reports.get(2).get("rolelevel"));
        // The level change also updates the role held by OrderManager.
        assertEquals("13", OrderManager.getInstance().getRoleEntity().getRoleLevel());
    }

    /**
     * Opening the centre starts a BOkBaseActivity from the game; each call consumes the next
     * started intent, so every call opens and returns a fresh page's userCenterFragment.
     */
    private BOkUserCenterFragment openBokCentre() {
        UserSdk.openUserCenter();
        host.settle();
        return ((BOkBaseActivity) page(host.game)).userCenterFragment;
    }

    /** Binds a phone through the account-safety form (an account without a phone gets the bind form). */
    private void bokBindPhone(BOkUserCenterFragment centre, String phone) {
        // A fresh account has no phone, so the security item opens the bind form; the code is
        // fetched first and read from the server only afterwards.
        centre.securityView.performClick();
        host.settle();
        PhoneBindView bind = views(centre.contentView, PhoneBindView.class).get(0);
        bind.mPhoneInput.setText(phone);
        bind.mGetVerifyBtn.performClick();
        host.settle();
        bind.mVerifyInput.setText(host.server.lastSmsCode(phone));
        bind.mVerifyBtn.performClick();
        host.settle();
        assertEquals("您的账号已绑定手机，账号安全", ShadowToast.getTextOfLatestToast());
        // The page is finished so the next openBokCentre builds a new one that shows the phone as
        // bound.
        centre.getActivity().finish();
    }

    /**
     * Walks the BOk user centre in portrait: profile, the nickname and email entries, binding then
     * unbinding a phone, and switching account.
     */
    @Test
    public void bokUserCentre() throws Exception {
        bokLogin();
        BOkUserCenterFragment centre = openBokCentre();
        Activity page = centre.getActivity();
        assertEquals(1, views(page.getWindow().getDecorView(), HomeContainer.class).size());  // portrait
        // The header text joins the label with the username PrefsUtils holds.
        assertTrue(GameHost.find(page.getWindow().getDecorView(), "账号: " + PrefsUtils.getUsername(page)) != null);
        centre.profileView.performClick();
        host.settle();
        RealNameInputView realName = views(centre.contentView, RealNameInputView.class).get(0);
        // The profile's real-name form shows the name verified at login and cannot be edited.
        assertEquals("张三", realName.nameInput.getText().toString());
        assertFalse(realName.nameInput.isEnabled());
        centre.nicknameView.performClick();
        host.settle();
        // The nickname and email entries each open a WebDialog, dismissed in turn; the protocol
        // and policy info routes are then expected among the routes hit.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        ShadowDialog.getLatestDialog().dismiss();
        centre.emailView.performClick();
        host.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebDialog);
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(host.server.routesHit().containsAll(Arrays.asList("B /common/ info.protocol", "B /common/ info.policy")));
        bokBindPhone(centre, "13700000003");
        // Reopened because bokBindPhone finished the old page; the security item now finds the
        // phone bound.
        centre = openBokCentre();
        centre.securityView.performClick();
        host.settle();
        PhoneBindView unbind = views(centre.contentView, PhoneBindView.class).get(0);
        // With a phone bound, the same form's verify button reads as unbind.
        assertEquals("解绑", unbind.mVerifyBtn.getText().toString());
        unbind.mPhoneInput.setText("13700000003");
        unbind.mGetVerifyBtn.performClick();
        host.settle();
        unbind.mVerifyInput.setText(host.server.lastSmsCode("13700000003"));
        unbind.mVerifyBtn.performClick();
        host.settle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // Switching asks for confirmation; confirming signs out, so the game hears a logout, the
        // page finishes and OrderManager has no current user.
        centre.switchAccountView.performClick();
        host.settle();
        host.tap(centre.getActivity(), "切换");
        assertEquals("{\"status\":0}", GameHost.lua(GameHost.LOGOUT));
        assertTrue(centre.getActivity().isFinishing());
        assertNull(OrderManager.getInstance().getCurrentUser());
    }

    /**
     * Checks the landscape container, then changes the password of an account with a bound phone,
     * driving the form in portrait.
     */
    @Test
    public void bokChangePassword() throws Exception {
        bokLogin();
        // Landscape puts the centre in the dialog-style container. (Its form frame re-sets its
        // layout params in every onLayout, so a form shown there keeps the looper busy: forms are
        // driven in portrait below.)
        RuntimeEnvironment.setQualifiers("+land");
        BOkUserCenterFragment landscape = openBokCentre();
        // In landscape the page holds one DialogContainerView in place of the portrait
        // HomeContainer.
        assertEquals(1, views(landscape.getActivity().getWindow().getDecorView(), DialogContainerView.class).size());
        landscape.getActivity().finish();
        // Back to portrait before any form is shown, for the reason given above.
        RuntimeEnvironment.setQualifiers("+port");
        // The password form below shows the bound number, so a phone is bound first.
        bokBindPhone(openBokCentre(), "13700000004");
        BOkUserCenterFragment centre = openBokCentre();
        // With a phone bound, bindView opens the password form.
        centre.bindView.performClick();
        host.settle();
        PasswordFormView pwd = views(centre.contentView, PasswordFormView.class).get(0);
        // The form shows the bound phone after a fixed label.
        assertEquals("手机号:13700000004", pwd.phoneTip.getText().toString());
        pwd.getCodeButton.performClick();
        host.settle();
        pwd.passwordInput.setText("newpass1");
        pwd.confirmPasswordInput.setText("newpass1");
        // Read only after the get-code click above made the server issue a code.
        pwd.verifyCodeInput.setText(host.server.lastSmsCode("13700000004"));
        pwd.modifyButton.performClick();
        host.settle();
        // Confirming the dialog raised by the modify button completes the change.
        host.tap(centre.getActivity(), "修改");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // A changed password signs the player out: the page closes and the game hears the logout.
        assertTrue(centre.getActivity().isFinishing());
        assertEquals("{\"status\":0}", GameHost.lua(GameHost.LOGOUT));
    }

    /** Runs the tap that ends the game. System.exit is refused (as a SecurityException) so the test JVM lives. */
    private static void expectExit(Runnable tap) {
        // Kept so the finally block can restore it whatever the tap did.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both permission checks allow everything, so installing this manager and the rest of
            // the tap go ahead; only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throws in place of exiting, so System.exit hands control back here as a
                // SecurityException.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap.run();
            // Reached only if the tap returned without trying to exit.
            fail("the game kept running");
        } catch (SecurityException expected) {
            // System.exit(0) was reached.
        } finally {
            System.setSecurityManager(previous);
        }
    }

    /**
     * Both exit tests expect the same values, so each stack must report identical platform,
     * channel and sub-channel ids through UserSdk.getInfo, with custom quit on and debug mode off.
     */
    private void assertChannelInfo() throws Exception {
        JSONObject info = new JSONObject(UserSdk.getInfo());
        assertEquals("1", info.getString("pf_id"));
        assertEquals("2", info.getString("channel"));
        assertEquals("3", info.getString("subChannel"));
        assertTrue(info.getBoolean("isCustomQuit"));
        assertFalse(info.getBoolean("isDebugMode"));
    }

    /**
     * Quits on the ok stack twice: cancelling leaves the game running, while confirming finishes
     * the activity, kills the process and calls exit.
     */
    @Test
    public void okExit() throws Exception {
        host = new GameHost("ok");
        host.grantPermissions();
        host.openGame(new Intent());
        assertChannelInfo();
        UserSdk.quit();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof OkExitDialog);
        // The settle after this click is fine because cancelling does not exit.
        click(exit, "dialog_cancel");
        assertFalse(exit.isShowing());
        assertFalse(host.game.isFinishing());
        UserSdk.quit();
        // Clicked without settling, since the exit throws out of the tap and expectExit catches it
        // there.
        expectExit(() -> view(ShadowDialog.getLatestDialog(), "dialog_exit").performClick());
        // Finishing the activity and killing the process were both reached before the exit call
        // was refused.
        assertTrue(host.game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The same quit path on the BOk stack, where quit shows a ConfirmDialog whose buttons are
     * found by their text.
     */
    @Test
    public void bokExit() throws Exception {
        host = new GameHost("selnelix");
        host.openGame(new Intent());
        // The privacy dialog is agreed first only if it is showing, as in bokLogin.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) host.tap(host.game, "同意");
        assertChannelInfo();
        UserSdk.quit();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        host.tap(host.game, "取消");
        assertFalse(host.game.isFinishing());
        UserSdk.quit();
        expectExit(() -> host.tap(host.game, "确定"));
        assertTrue(host.game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
