/*
 * Connects the game SDK to the qiyu Unicorn customer-service library, with every public entry
 * point gated by the same metadata flag read in isShowCS. showCustomerServiceWindow picks a mode
 * from the stored user id: with no id it clears the user info and opens the service screen
 * anonymously; with an id it builds a JSON profile from preferences, the cached login role and the
 * caller's total pay. In both modes the service screen opens only from the setUserInfo success
 * callback. logout clears the user data and onNewIntent routes notification clicks to
 * FloatingWindowManager.
 */
package com.obmetro.sdk.plugin.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.utils.GlideImageLoader;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLogger;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.windowmanager.FloatingWindowManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.Formatter;

public class OkQiyuSdkImp implements OkQiyuSdk {
    /**
     * Set only in firstOpenQiyu, before setUserInfo reports back, so getUserId returns it even
     * when the upload fails; it is null until the first identified open and logout does not reset
     * it.
     */
    private String mCurrentOpenUserId;

    private void firstOpenQiyu(final Context context, String totalPay) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = SharedPreferenceUtil.getUserId(context);
        mCurrentOpenUserId = userInfo.userId;
        String username = SharedPreferenceUtil.getUsername(context);
        // An empty stored username is shown to the service agent as the guest label instead.
        if (username.equals("")) {
            username = "游客";
        }
        String appName = ResourceUtil.getString(context, "app_name");
        String serverId = "";
        String roleName = "";
        // With no cached login role, the serverid and rolename fields are sent as empty strings.
        OkRoleEntity roleInfo = DataCacheHandler.getLoginRoleInfo();
        if (roleInfo != null) {
            serverId = roleInfo.getServerId();
            roleName = roleInfo.getRoleName();
        }

        Formatter formatter = new Formatter();
        // The five %s slots are filled in order: account, game name, server id, role name, total
        // pay. For example, a guest with no role and totalPay "0" gets account "游客", serverid "",
        // rolename "" and totalpay "0". Entries marked hidden stay out of the visible profile, and
        // index sets the display order.
        formatter.format("[\n" +
                "{\"key\":\"real_name\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"mobile_phone\", \"hidden\":true},\n" +
                "{\"key\":\"email\", \"value\":\"\", \"hidden\":true},\n" +
                "{\"key\":\"avatar\", \"value\": \"https://qiyukf.com/def_avatar.png\"},\n" +
                "{\"index\":0, \"key\":\"account\", \"label\":\"账号\", \"value\":\"%s\"},\n" +
                "{\"index\":1, \"key\":\"gamename\", \"label\":\"游戏名\", \"value\":\"%s\"},\n" +
                "{\"index\":2, \"key\":\"serverid\", \"label\":\"服务器ID\", \"value\":\"%s\"},\n" +
                "{\"index\":3, \"key\":\"rolename\", \"label\":\"角色名\", \"value\":\"%s\"},\n" +
                "{\"index\":4, \"key\":\"totalpay\", \"label\":\"充值总额\", \"value\":\"%s\"}]",
                username,
                appName,
                serverId,
                roleName,
                totalPay
        );
        userInfo.data = formatter.toString();
        OkLogger.log("service ->" + userInfo.data);
        Log.i("service TAG", "firstOpenQiyu: " + userInfo.data);

        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                OkLogger.log("service -> success   .....");
                Log.i("service TAG", "onSuccess: service -> success   .....");
                // Opening waits for this success callback; on onFailed or onException the result
                // is only logged and no window appears.
                openQiyu(context);
            }

            @Override
            public void onFailed(int code) {
                OkLogger.log("service -> failed : " + code);
                Log.i("service TAG", "onFailed: " + code);
            }

            @Override
            public void onException(Throwable throwable) {
                OkLogger.log("service -> onException : " + throwable.getLocalizedMessage());
                Log.i("service TAG", "onException: " + throwable.getLocalizedMessage());
            }
        });
    }

    /**
     * 是否展示客服
     */
    private boolean isShowCS(Context context) {
        String showCustomerService = MetadataHelper.getOkShowCustomerService(context);
        // Only the exact string "True" enables the feature; a missing, empty or differently cased
        // value turns off init, logout, onNewIntent and the window.
        return (!TextUtils.isEmpty(showCustomerService) && showCustomerService.equals("True"));
    }

    @Override
    public String getUserId() {
        return mCurrentOpenUserId;
    }

    @Override
    public void init(Context context) {
        if (isShowCS(context)) {
            YSFOptions options = new YSFOptions();
            options.statusBarNotificationConfig = new StatusBarNotificationConfig();
            // When the flag is off, Unicorn is never initialised, which is why every other method
            // checks the same flag before using it.
            Unicorn.init(context, "YOUR_QIYU_APP_KEY", options, new GlideImageLoader(context));
        }
    }

    @Override
    public void logout(Context context) {
        if (isShowCS(context)) {
            OkLogger.d("OkQiyuSdkImp   logout");
            // Clears the profile and the stored login id before Unicorn.logout; mCurrentOpenUserId
            // keeps its last value.
            Unicorn.setUserInfo(null);
            SharedPreferenceUtil.saveQiyuLoginUserId(context, null);
            Unicorn.logout();
        }
    }

    @Override
    public void onNewIntent(Intent intent, Activity activity) {
        if (isShowCS(activity)) {
            // The activity's intent is replaced so getIntent reflects the newest one; after a
            // notification click it is reset to an empty Intent so a later read does not handle
            // the same extra again.
            activity.setIntent(intent);
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
                // 点击通知栏消息跳转
                FloatingWindowManager.handleNotificationClick(activity);
                activity.setIntent(new Intent());
            }
        }
    }

    private void openQiyu(Context context) {
        Unicorn.openServiceActivity(context, "客服", new ConsultSource("", "来源页面标题", "custom information string"));
    }

    @Override
    public void showCustomerServiceWindow(final Context context, String totalPay) {
        boolean isShow = isShowCS(context);
        Log.i("service TAG", "showCustomerServiceWindow: " + isShow);
        if (isShow) {
            // An empty stored user id selects anonymous mode; its failure and exception callbacks
            // are empty, so a failed reset silently opens nothing.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getUserId(context))) {
                Log.i("service TAG", "showCustomerServiceWindow: 匿名方式打开客服");
                Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        OkLogger.log("openQiyu");
                        openQiyu(context);
                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            } else {
                OkLogger.log("firstOpenQiyu");
                Log.i("service TAG", "showCustomerServiceWindow: firstOpenQiyu");
                // totalPay is passed unchanged into the profile's totalpay field.
                firstOpenQiyu(context, totalPay);
            }
        }
    }
}
