/*
 * Holds the data behind the user-center screen and sends account requests through RequestHelper,
 * turning each reply into LiveData updates. Each request method builds a request object and passes
 * it to RequestHelper.requestData with a ResultCallback. Where a model is needed, the success body
 * is decoded with RequestHelper.gson; every failure goes to handleError, which toasts the bundle's
 * errorMessage. All updates use postValue, which may be called from any thread. boundPhone is
 * filled by loadUserInfo and read by the fragment to decide whether phone-dependent panels may
 * open.
 */
package com.obmetro.selnelix.in.task.center;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.database.DatabaseManager;
import com.obmetro.package_.account.UserProfile;
import com.obmetro.package_.account.UserInfoRequest;
import com.obmetro.package_.user.RealNameRequest;
import com.obmetro.package_.user.RealNameStateRequest;
import com.obmetro.package_.user.RealNameStatus;
import com.obmetro.package_.legal.PolicyRequest;
import com.obmetro.package_.legal.ProtocolData;
import com.obmetro.package_.legal.ProtocolRequest;
import com.obmetro.package_.sms.SmsSendRequest;
import com.obmetro.package_.unbind.UnbindRequest;
import com.obmetro.sdk.verify.VerifyAccountRequest;
import com.obmetro.package_.passwordchange.ChangePasswordRequest;
import com.obmetro.package_.pay3.ResultCallback;

public class BOkUserCenterViewModel extends ViewModel {
    /**
     * Panel state codes 101 to 103, posted from fragment clicks and consumed by the fragment's
     * observer.
     */
    public MutableLiveData<Integer> stateData = new MutableLiveData<>();

    public MutableLiveData<String> titleData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> verifiedData = new MutableLiveData<>();
    public final MutableLiveData<UserProfile> userInfoData = new MutableLiveData<>();
    public final MutableLiveData<RealNameStatus> accountData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();

    public final MutableLiveData<String> nameData = new MutableLiveData<>();
    public MutableLiveData<Boolean> switchData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> resultData = new MutableLiveData<>();
    public final MutableLiveData<Integer> countdownData = new MutableLiveData<>();
    /**
     * Stays null until a profile with a phone is decoded.
     */
    public String boundPhone;

    public final void handleError(Activity activity, Bundle args) {
        // Both the activity and the bundle must be non-null; otherwise the error is dropped
        // silently. The text comes from the "errorMessage" key.
        if (activity != null && args != null) {
            ToastUtils.showToast(activity, args.getString("errorMessage"));
        }
    }

    public final void startCountdown() {
        // Runs for 60,000 ms, ticking every 1,000 ms, and a new timer is created on each call.
        // Each tick posts the remaining whole seconds; finishing posts 0.
        CountdownTimer timer = new CountdownTimer(60 * 1000, 1000);
        timer.start();
    }

    public class CountdownTimer extends CountDownTimer {
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long ms) {
            // Integer division truncates, so a tick at 59,400 ms posts 59.
            countdownData.postValue((int) (ms / 1000));
        }

        @Override
        public void onFinish() {
            countdownData.postValue(0);
        }
    }

    public final LiveData<String> getTitle() {
        return titleData;
    }

    public void setTitle(String title) {
        // A null or empty title is ignored, so the previously posted title stays.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleData.postValue(title);
    }

    public LiveData<UserProfile> getUserInfo() {
        return userInfoData;
    }

    public LiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    public void loadUserInfo(final Activity activity) {
        // Skips the request once a profile has been applied. getValue reflects a posted value only
        // after the main thread has delivered it.
        if (userInfoData.getValue() == null) {
            UserInfoRequest request = new UserInfoRequest(activity);
            RequestHelper.requestData(request, new ResultCallback<String>() {
                @Override
                public void onResult(String body) {
                    UserProfile userProfile = RequestHelper.gson.fromJson(body, UserProfile.class);
                    // Gson returns null for an empty body; in that case neither boundPhone nor
                    // userInfoData changes.
                    if (userProfile != null) {
                        boundPhone = userProfile.getPhone();
                        userInfoData.postValue(userProfile);
                    }
                }

                @Override
                public void onBundle(Bundle args) {
                    handleError(activity, args);
                }
            });
        }
    }

    public void login(final Activity activity, String name, String idCard) {
        RealNameRequest request = new RealNameRequest(activity, name, idCard);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                RealNameStatus status = RequestHelper.gson.fromJson(body, RealNameStatus.class);
                if (status != null) {
                    // Only an adult value of exactly 1 sets paying to true; any other value sets
                    // it to false.
                    boolean isAdult = status.getAdult() == 1;
                    OrderManager.getInstance().setPaying(isAdult);
                    accountData.postValue(status);
                }
                // Posted true even when the status decoded as null. A failed request posts false,
                // so observers can tell completion from failure.
                loadingData.postValue(true);
            }

            @Override
            public void onBundle(Bundle args) {
                handleError(activity, args);
                loadingData.postValue(false);
            }
        });
    }

    public void refreshAccount(final Activity activity) {
        RealNameStateRequest request = new RealNameStateRequest(activity);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                RealNameStatus status = RequestHelper.gson.fromJson(body, RealNameStatus.class);
                if (status != null) {
                    // The paying flag changes only when the state is 0, but the status is posted
                    // either way.
                    if (status.getState() == 0) {
                        boolean isAdult = status.getAdult() == 1;
                        OrderManager.getInstance().setPaying(isAdult);
                    }
                    accountData.postValue(status);
                }
            }

            @Override
            public void onBundle(Bundle args) {
                handleError(activity, args);
            }
        });
    }

    public void loadPolicy(final Activity activity, final ResultCallback<ProtocolData> callback) {
        PolicyRequest request = new PolicyRequest(activity);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                ProtocolData data = RequestHelper.gson.fromJson(body, ProtocolData.class);
                // The callback may receive null data. On failure it is not called at all; only the
                // toast appears.
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onBundle(Bundle args) {
                handleError(activity, args);
            }
        });
    }

    public void loadProtocol(final Activity activity, final ResultCallback<ProtocolData> callback) {
        ProtocolRequest request = new ProtocolRequest(activity);
        RequestHelper.requestData(request, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                ProtocolData data = RequestHelper.gson.fromJson(body, ProtocolData.class);
                if (callback != null) {
                    callback.onResult(data);
                }
            }

            @Override
            public void onBundle(Bundle args) {
                handleError(activity, args);
            }
        });
    }

    public LiveData<Integer> getStateData() {
        return stateData;
    }

    public void postState(int state) {
        // postValue is asynchronous. If 101 and then 102 are posted before the main thread runs,
        // observers see only 102.
        stateData.postValue(state);
    }

    public LiveData<Boolean> getVerifiedData() {
        return verifiedData;
    }

    public LiveData<RealNameStatus> getAccountLiveData() {
        return accountData;
    }

    public void verifyAccount(final Activity activity, String phone, String code) {
        // If the activity is null or the phone or code is empty, no request is sent and no
        // LiveData changes.
        if (activity != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            VerifyAccountRequest request = new VerifyAccountRequest(activity, phone, code);
            RequestHelper.requestData(request, new ResultCallback<String>() {
                @Override
                public void onResult(String body) {
                    switchData.postValue(true);
                    // Forcing 0 tells countdown observers that the wait is over once verification
                    // succeeds.
                    countdownData.postValue(0);
                }

                @Override
                public void onBundle(Bundle args) {
                    switchData.postValue(false);
                    handleError(activity, args);
                }
            });
        }
    }

    public void unbindAccount(final Activity activity, String phone, String code) {
        if (activity != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
            UnbindRequest request = new UnbindRequest(activity, phone, code);
            RequestHelper.requestData(request, new ResultCallback<String>() {
                @Override
                public void onResult(String body) {
                    // A fixed toast is shown on success; no LiveData is updated.
                    ToastUtils.showToast(activity, "解绑成功");
                }

                @Override
                public void onBundle(Bundle args) {
                    handleError(activity, args);
                }
            });
        }
    }

    public void submitVerification(final Activity activity, String phone, String oldPs, String newPs, String code) {
        ChangePasswordRequest info = new ChangePasswordRequest(activity, phone, oldPs, newPs, code);
        RequestHelper.requestData(info, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                // Stores the current Unix time in seconds; for example, 1,700,000,000,123 ms
                // becomes 1,700,000,000. Integer.parseInt throws once the seconds exceed
                // 2,147,483,647.
                DatabaseManager.getInstance().getConfigDao().setTimestamp(Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000L)));
                resultData.postValue(true);
                countdownData.postValue(0);
            }

            @Override
            public void onBundle(Bundle args) {
                // resultData false marks a failed change; the error text is toasted separately.
                resultData.postValue(false);
                handleError(activity, args);
            }
        });
    }

    public LiveData<String> getNameLiveData() {
        return nameData;
    }

    public LiveData<Boolean> getSwitchLiveData() {
        return switchData;
    }

    public LiveData<Boolean> getResultLiveData() {
        return resultData;
    }

    public LiveData<Integer> getCountdownLiveData() {
        return countdownData;
    }

    public void updateName(final Activity activity, final String phone, String code) {
        SmsSendRequest smsInfo = new SmsSendRequest(activity, phone, code);
        RequestHelper.requestData(smsInfo, new ResultCallback<String>() {
            @Override
            public void onResult(String body) {
                // The phone is published and the 60-second countdown starts only after the SMS
                // request succeeds; a failed send starts no countdown.
                nameData.postValue(phone);
                startCountdown();
            }

            @Override
            public void onBundle(Bundle args) {
                handleError(activity, args);
            }
        });
    }

    /**
     * Returns null until loadUserInfo has decoded a profile.
     */
    public String getBoundPhone() {
        return boundPhone;
    }
}
