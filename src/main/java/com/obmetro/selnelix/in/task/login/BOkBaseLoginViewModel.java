/*
 * Holds the state of the login and registration screens as LiveData and starts every login path.
 * Each login method first looks the name up in the local account table. It then picks a request
 * type (password, free, token or register) and a matching callback class. Those callbacks come
 * back into runAfterPermission and handleLoginResponse. handleLoginResponse parses a UserInfo,
 * writes the account table through saveAccountRecord, posts loginSucceeded and notifies the order
 * callback. The SMS step posts the account name, sets step to 1 and starts a 60-second countdown.
 * All LiveData writes use postValue, so request callbacks may call them from any thread.
 */
package com.obmetro.selnelix.in.task.login;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.PermissionUtil2;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.account2.LoginRequest;
import com.obmetro.package_.pay.UserEntity;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.freelogin.FreeLoginRequest;
import com.obmetro.package_.legal.PolicyRequest;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.package_.legal.ProtocolRequest;
import com.obmetro.package_.login.TokenLoginRequest;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.package_.register.RegisterRequest;
import com.obmetro.package_.sms.SmsSendRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * 登录注册页面 ViewModel
 */
public class BOkBaseLoginViewModel extends ViewModel {
    // 登录/注册的 LiveData
    public final MutableLiveData<Boolean> loginSucceeded = new MutableLiveData<>();
    /**
     * Set to "" on a successful login; setMessage posts new text.
     */
    public final MutableLiveData<String> message = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<ProtocolData> userInfo = new MutableLiveData<>();
    /**
     * disableCodeSend sets this to false, and GuestLoginCallback sets it back to true when a token
     * login fails.
     */
    public final MutableLiveData<Boolean> codeSendEnabled = new MutableLiveData<>();
    public final MutableLiveData<String> accountName = new MutableLiveData<>();
    public final MutableLiveData<Integer> countdownSeconds = new MutableLiveData<>();
    /**
     * resetStep sets this to 0, and it becomes 1 once createFreeAccount's code request succeeds.
     */
    public final MutableLiveData<Integer> step = new MutableLiveData<>();
    /**
     * Receives a Bundle with the keys "name" and "password" from generateAccount.
     */
    public final MutableLiveData<Bundle> generatedAccount = new MutableLiveData<>();

    /**
     * Posts the remaining whole seconds to countdownSeconds on each tick, and 0 when it finishes.
     */
    public class SmsCountdownTimer extends CountDownTimer {
        public SmsCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countdownSeconds.postValue(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,600 ms left posts 59.
            int seconds = (int) (millisUntilFinished / 1000);
            countdownSeconds.postValue(seconds);
        }
    }

    // LiveData 获取方法
    public LiveData<Boolean> getLoginSucceeded() {
        return loginSucceeded;
    }

    public LiveData<String> getMessageData() {
        return message;
    }

    public LiveData<Boolean> getLoadingData() {
        return loading;
    }

    public LiveData<Boolean> getCodeSendEnabledData() {
        return codeSendEnabled;
    }

    public LiveData<Integer> getCountdownData() {
        return countdownSeconds;
    }

    public LiveData<String> getAccountNameData() {
        return accountName;
    }
    public LiveData<ProtocolData> getUserInfoData() {
        return userInfo;
    }
    public LiveData<Integer> getStepData() {
        return step;
    }

    /**
     * setMessage posts its value to the main thread, so a value just passed to it may not be
     * returned here yet.
     */
    public String getMessageValue() {
        return message.getValue();
    }

    public void setMessage(String message) {
        this.message.postValue(message);
    }

    public void setLoading(boolean loading) {
        this.loading.postValue(loading);
    }

    public void disableCodeSend() {
        this.codeSendEnabled.postValue(false);

    }

    public void resetStep() {
        this.step.postValue(0);
    }

    public final void startTimer() {
            // 60,000 ms in total with a tick every 1,000 ms. The countdown steps down about once a
            // second until onFinish posts 0.
            new SmsCountdownTimer(60000, 1000).start();
    }

    /**
     * 请求并缓存 ProtocolData，已有数据时跳过
     *
     * @param activity 当前 Activity 上下文
     */
    public void loadUserInfo(final Activity activity) {
        // Skips the request while data is cached. A failed request posts null, so a later call
        // requests again.
        if (userInfo.getValue() != null) {
            return;
        }
        ProtocolRequest req = new ProtocolRequest(activity);
        RequestHelper.requestData(req, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                ProtocolData data = RequestHelper.gson.fromJson(result, ProtocolData.class);
                // A null parse result leaves the cached value as it was.
                if (data != null) {
                    userInfo.postValue(data);
                }
            }

            @Override
            public void onBundle(Bundle errorBundle) {
                userInfo.postValue(null);
                showLoginError(activity, errorBundle);
            }
        });
    }

    /**
     * Unlike loadUserInfo, this sends a PolicyRequest and caches nothing. It passes the parsed
     * data, which may be null, straight to the caller. On failure the caller's callback is never
     * called; only a toast is shown.
     */
    public void fetchUserInfo(final Activity activity, final ResultCallback<ProtocolData> callback) {
        PolicyRequest request = new PolicyRequest(activity);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                ProtocolData data = RequestHelper.gson.fromJson(result, ProtocolData.class);
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onBundle(Bundle errorBundle) {
                showLoginError(activity, errorBundle);
            }
        });
    }

    /**
     * 获取生成的账号信息
     */
    public LiveData<Bundle> getGeneratedAccount() {
        return generatedAccount;
    }

    public void generateAccount() {
        // For a 13-digit millisecond value, substring(7) keeps the last six digits. The name is
        // "ok" plus 6 time digits plus 3 random digits, 11 characters in total.
        String name = "ok" + String.valueOf(System.currentTimeMillis()).substring(7) + randomDigits(3);
        // An 8-digit password; each digit is from 0 to 8 because of randomDigits.
        String pwd = randomDigits(8);

        Bundle data = new Bundle();
        data.putString("name", name);
        data.putString("password", pwd);
        generatedAccount.postValue(data);
    }

    /**
     * 注册账号（异步请求 + 回调）
     */
    public void registerAccount(final Activity activity, final String account, final String password) {
        RegisterRequest request = new RegisterRequest(activity, account, password);

        // LoginCallback may save a screenshot of the registration screen before the new account is
        // stored.
        RequestHelper.requestData(request, new LoginCallback(this, activity, account, password));
    }

    /**
     * 发送验证码请求，成功后记录号码并开始倒计时
     */
    public void createFreeAccount(final Activity activity, final String name) {
        SmsSendRequest req = new SmsSendRequest(activity, name, "free");
        // Nothing is posted until the request succeeds. On failure only a toast is shown, and step
        // and the countdown are unchanged.
        RequestHelper.requestData(req, new ResultCallback<String>() {
            @Override
            public void onResult(String result) {

                accountName.postValue(name);
                step.postValue(1);
                startTimer();

            }

            @Override
            public void onBundle(Bundle errorBundle) {
                showLoginError(activity, errorBundle);
            }
        });
    }

    /**
     * 通过号码登录，异步请求 + 回调
     *
     * @param activity 当前上下文
     * @param account  手机号
     * @param password 密码
     */
    public void loginAccount(Activity activity, String account, String password) {
        // Blank input returns silently and posts no message.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            return;

        // A saved row with this name sends the login down the stored-account path. The typed
        // password replaces the saved one in the entity before the request is made.
        UserEntity storedAccount = DatabaseManager.getInstance().getConfigDao().findByUserName(account);

        if (storedAccount != null) {
            storedAccount.setPassword(password);
            loginStoredPhoneAccount(activity, storedAccount);
        } else {
            // For an unknown name, ProfileLoginCallback inserts a new row with loginType 2.
            FreeLoginRequest req = new FreeLoginRequest(activity, account, password);
            RequestHelper.requestData(req, new ProfileLoginCallback(this, activity, account, password));
        }
    }

    /**
     * 使用存储的号码账号登录
     */
    public void loginStoredPhoneAccount(Activity activity, UserEntity storedAccount) {
        String account = storedAccount.getUserName();
        String password = storedAccount.getPassword();
        FreeLoginRequest request = new FreeLoginRequest(activity, account, password);
        // The entity goes with the callback so that its id can be matched when the login is saved.
        RequestHelper.requestData(request, new AccountRetryCallback(this, activity, storedAccount, account, password));
    }

    /**
     * 账号密码登录
     */
    public void loginWithName(Activity activity, String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            return;

        UserEntity storedAccount = DatabaseManager.getInstance().getConfigDao().findByUserName(account);
        if (storedAccount != null) {
            storedAccount.setPassword(password);
            loginStoredAccount(activity, storedAccount);
        } else {
            LoginRequest request = new LoginRequest(activity, account, password);
            // NamedLoginCallback passes no entity and id -1. A new row is inserted with loginType
            // 1, because the password is known to be non-empty here.
            RequestHelper.requestData(request, new NamedLoginCallback(this, activity, account, password));
        }
    }

    /**
     * 保存账号信息 + 更新最新登录状态
     */
    public final void saveAccountRecord(UserInfo data, UserEntity storedAccount, int defaultId, String defaultAccount,
            String defaultPassword, boolean isPhoneLogin) {
        boolean needInsert = true;
        UserEntity cur = DatabaseManager.getInstance().getConfigDao().getCurrentAccount();
        if (cur != null) {
            // needInsert is false only when the current account is this same row (defaultId > 0
            // and equal ids); then that row is refreshed in place. Otherwise the current row gets
            // state 0 so that another account can become current. Example: with current id 5 and
            // defaultId 5 the row is updated; with defaultId -1 row 5 is set to 0.
            needInsert = !(defaultId > 0 && cur.getId() == defaultId);
            if (needInsert) {
                DatabaseManager.getInstance().getConfigDao().updateState(0, cur.getId());
            } else {
                DatabaseManager.getInstance().getConfigDao().updateLogin(
                        1,
                        defaultPassword,
                        data.getUserName(),
                        data.getToken(),
                        Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)),
                        defaultId);
            }
        }
        // With a stored entity nothing is inserted. Its row is updated here only if the branch
        // above did not already update it, and then the method returns.
        if (storedAccount != null) {
            if (needInsert) {
                DatabaseManager.getInstance().getConfigDao().updateLogin(
                        1,
                        defaultPassword,
                        data.getUserName(),
                        data.getToken(),
                        Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)),
                        defaultId);
            }
            return;
        }

        // A new row is marked for auto-login and stamped with the current time and the token from
        // the response.
        UserEntity info = new UserEntity();
        info.setAutoLogin(1);
        info.setUserName(defaultAccount);
        info.setPassword(defaultPassword);
        info.setUpdateTime(Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000)));
        // loginType is 2 for phone-style logins, 0 when the password is empty, and 1 otherwise.
        if (isPhoneLogin) {
            info.setLoginType(2);
        } else if (TextUtils.isEmpty(defaultPassword)) {
            info.setLoginType(0);
        } else {
            info.setLoginType(1);
        }
        info.setToken(data.getToken());
        DatabaseManager.getInstance().getConfigDao().insert(info);
    }

    public final void handleLoginResponse(String result, UserEntity account, int defaultId,
            String defaultAccount, String defaultPassword, boolean isPhoneLogin) {
        // A null parse result goes to the error branch. Malformed JSON makes Gson throw, and the
        // exception is not caught here.
        UserInfo data = RequestHelper.gson.fromJson(result, UserInfo.class);
        if (data != null) {
            // On success the order is: save the account, clear message, flag loginSucceeded, then
            // pass the parsed user to the order callback.
            saveAccountRecord(data, account, defaultId, defaultAccount, defaultPassword, isPhoneLogin);
            message.postValue("");
            loginSucceeded.postValue(true);
            OrderManager.getInstance().getOrderCallback().onResult(data);
            return;
        }

        // A failure is reported only to the order callback, with code and state -1. No toast is
        // shown and loginSucceeded is left unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt("code", -1);
        bundle.putInt("state", -1);
        bundle.putString("errorMessage", "登录返回信息失败，请联系技术查看");
        OrderManager.getInstance().getOrderCallback().onBundle(bundle);
    }

    /**
     * 使用存储的账号信息登录游戏
     *
     * @param activity      当前 Activity 上下文
     * @param storedAccount 账号信息
     */
    public void loginStoredAccount(final Activity activity, UserEntity storedAccount) {
        String account = storedAccount.getUserName();
        String password = storedAccount.getPassword();
        LoginRequest request = new LoginRequest(activity, account, password);
        RequestHelper.requestData(request, new AccountLoginCallback(this, activity, storedAccount, account, password));
    }

    /**
     * 使用保存的 token 登录
     */
    public void loginWithMobile(final Activity activity, final UserEntity storedAccount) {
        String account = storedAccount.getUserName();
        String token = storedAccount.getToken();

        TokenLoginRequest request = new TokenLoginRequest(activity, account, token);
        // Failures are handled by GuestLoginCallback, which re-enables code sending.
        RequestHelper.requestData(request, new GuestLoginCallback(this, activity, storedAccount, account));

    }

    /**
     * 生成由 0-8 组成的随机数字串
     *
     * @param size 字符长度
     * @return 随机数
     */
    public final String randomDigits(int size) {
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // nextInt(9) yields 0 to 8, so the digit 9 never appears; a size of 3 could give
            // "508".
            builder.append(random.nextInt(9));
        }
        return builder.toString();
    }

    /**
     * 保存注册界面截图后处理登录结果
     */
    public final void finishRegister(String result, Activity activity, String account, String password) {
        // Screenshot errors are caught, so the login result is still handled afterwards.
        try {
            // The decor view's drawing cache supplies the bitmap of the current screen. If it is
            // null, saveScreenshot returns without writing.
            activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
            saveScreenshot(activity, activity.getWindow().getDecorView().getDrawingCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleLoginResponse(result, null, -1, account, password, false);
    }

    /**
     * 截屏保存图片
     *
     * @param activity 当前上下文
     * @param bitmap   图片数据
     */
    public void saveScreenshot(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null)
            return;
        // The image is named by the current milliseconds with a .png suffix, in the root of
        // external storage.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".png";
        File file = new File(path);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        try {
            if (fos != null) {
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fos != null) {
                fos.close();
            }
            // The media scanner broadcast lets the gallery list the new image, and the toast tells
            // the user where it went.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
            Toast.makeText(activity, "注册界面已截屏，图片保存到手机相册里", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除账号记录
     *
     * @param account 要删除的账号对象
     */
    public void deleteAccount(UserEntity account) {
        // A null account is ignored; otherwise the row is removed through the DAO.
        if (account == null)
            return;

        DatabaseManager.getInstance().getConfigDao().delete(account);
    }

    public final void runAfterPermission(final Activity activity, final Runnable next) {
        // next always runs exactly once. It runs at once when the config says the permission is
        // not needed or the user refused it before; otherwise it runs after the grant or denial.
        if ("true".equals(AdConfig.getNotRequireWritePermission(activity.getApplication()))) {
            next.run();
            return;
        }
        if (PrefsUtils.isStorageDisabled(activity)) {

            next.run();
            return;
        }
        PermissionUtil2.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtil2.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        next.run();
                    }

                    @Override
                    public void onDenied() {
                        // The denial is remembered, so later logins skip the permission prompt.
                        PrefsUtils.setStorageDisabled(activity, true);
                        next.run();
                    }
                });
    }

    public final void showLoginError(final Activity activity, Bundle errorBundle) {
        // A null activity or bundle is quietly ignored. The toast shows the bundle's
        // "errorMessage" string.
        if (activity == null || errorBundle == null)
            return;
        ToastUtils.showToast(activity, errorBundle.getString("errorMessage"));
    }

    
    public LiveData<UserEntity> getCurrentAccountData() {
        // Passed straight through from the DAO; this view model caches nothing.
        return DatabaseManager.getInstance().getConfigDao().loadCurrentAccount();
    }

    public LiveData<List<UserEntity>> getAccountList() {
        return DatabaseManager.getInstance().getConfigDao().getAccounts();
    }
}
