/*
 * Every game call (lifecycle, init, login, pay, role reports, exit and account screens) is routed
 * afresh on each call by the platform AdConfig reads for the given activity. When dispatcher
 * returns null, the call goes to one OkSDK created on first use. For the channel platform, login
 * and pay instead run a chain of channel sign-in or order, server request and pay-status check.
 * Dispatcher results arrive as ResultCallback and are turned into the game's OkCallback, with a
 * failure Bundle becoming an OkError. Only non-dispatcher logins are followed by the broadcast
 * notice request.
 */
package com.obmetro.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obmetro.common.entity.pojo.TencentLoginInfo;
import com.obmetro.common.entity.request.NoticeRequestData;
import com.obmetro.common.entity.request.PayRequestData;
import com.obmetro.common.entity.request.PayStatusRequestData;
import com.obmetro.common.entity.request.TencentLoginRequestData;
import com.obmetro.common.viewmodel.GameBroadcastViewModel;
import com.obmetro.common.viewmodel.LoginViewModel;
import com.obmetro.common.viewmodel.PayStatusViewModel;
import com.obmetro.common.viewmodel.PayViewModel;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.core.SdkDispatcher;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.UserInfo;
import com.obmetro.sdk.OkSDK;
import com.obmetro.sdk.callback.OkCallback;
import com.obmetro.sdk.config.OkConstants;
import com.obmetro.sdk.dialog2.OkYsdkPayDialog;
import com.obmetro.sdk.entity.OkError;
import com.obmetro.sdk.entity.OkInitEntity;
import com.obmetro.sdk.entity.OkPayEntity;
import com.obmetro.sdk.entity.OkRoleEntity;
import com.obmetro.sdk.entity.response.ResponseData;
import com.obmetro.sdk.entity.response.ResponseLoginData;
import com.obmetro.sdk.present.OkBasePresent;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.view.OkBaseView;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.standin.ChannelSignIn;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's one entry to the SDK. The platform named in the manifest (OK_PLATFORM) picks the
 * stack: "selnelix" and "cycps" drive the application's SdkDispatcher, any other platform drives
 * OkSDK. Names and types are OkSDK's; calls to the dispatcher are adapted. On "tencent" login
 * and pay go through the channel layer (com.obmetro.common.viewmodel) instead of OkSDK's own.
 */
public class OkCommonSdk {

    /**
     * Process-wide singleton; apart from it the class holds only the OkSDK made on demand.
     */
    private static OkCommonSdk instance;
    /**
     * Created only by okSDK(), which every public method except setNeedRequirePermission calls
     * only on its null-dispatcher branch, so dispatcher platforms never create one.
     */
    private OkSDK okSDK;

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized OkCommonSdk getInstance() {
        if (instance == null) {
            instance = new OkCommonSdk();
        }
        return instance;
    }

    /**
     * The dispatcher for the "selnelix" and "cycps" platforms, null for any other.
     */
    private SdkDispatcher dispatcher(Context context) {
        // Read on every call, so every method routes by the platform as it is configured at that
        // moment.
        String platform = AdConfig.getPlatform(context);
        if ("selnelix".equalsIgnoreCase(platform) || "cycps".equalsIgnoreCase(platform)) {
            // If this static field is null, callers take the OkSDK branch just as for other
            // platforms.
            return BOkApplication.sdkDispatcher;
        }
        return null;
    }

    /**
     * The "tencent" platform, whose player signs in with the channel's sign-in SDK.
     */
    private static boolean channel(Context context) {
        // Matching ignores case; login and pay ask this only after dispatcher returned null, so a
        // dispatcher platform never reaches the channel path.
        return "tencent".equalsIgnoreCase(AdConfig.getPlatform(context));
    }

    /**
     * A present with no view for the channel layer's models: a failure goes to the game's callback.
     */
    private abstract static class ChannelPresent implements OkBasePresent {
        /**
         * Receives only failures from here; each anonymous subclass decides in onModelSuccess what
         * success passes on.
         */
        private final OkCallback<?> callback;

        ChannelPresent(OkCallback<?> callback) {
            this.callback = callback;
        }

        /**
         * No view is ever attached, so attach, detach and cancel do nothing and isViewAttached
         * stays false.
         */
        @Override
        public void attachView(OkBaseView view) {
        }

        @Override
        public void detachView(OkBaseView view) {
        }

        @Override
        public void cancelTask(int requestCode) {
        }

        @Override
        public boolean isViewAttached() {
            return false;
        }

        @Override
        public void onModelFail(OkError error) {
            // A model failure at any step of channel login or pay ends the game's call here, and
            // the chain goes no further.
            callback.onFail(error);
        }
    }

    /**
     * After a login the broadcast notice is asked for; it shows, then the dialogs that the login
     * queued in DialogManager (the bind-phone prompt).
     */
    private static OkCallback<ResponseLoginData> withNotice(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        // The game's success runs before the notice request, so the game has its login data even
        // if the notice fails; a failure passes through with no notice request.
        return new OkCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                callback.onSuccess(data);
                // The notice request is keyed by the new uid and given no present, so the game's
                // callback is not involved in its outcome.
                new GameBroadcastViewModel(activity, null, new NoticeRequestData(activity, data.getUid())).executeTask();
            }

            @Override
            public void onFail(OkError error) {
                callback.onFail(error);
            }
        };
    }

    /**
     * The channel's login info is verified by the server; after login the broadcast notice shows.
     */
    private void channelLogin(final Activity activity, final OkCallback<ResponseLoginData> callback) {
        ChannelSignIn.signIn(activity, new ChannelSignIn.Listener() {
            @Override
            public void onSignIn(ChannelSignIn info) {
                // Copied in constructor order: openId, openKey, payToken, pf, pfKey, then the
                // sign-in type as the login type.
                TencentLoginInfo loginInfo = new TencentLoginInfo(info.openId, info.openKey, info.payToken, info.pf, info.pfKey, info.type);
                new LoginViewModel(activity, new ChannelPresent(callback) {
                    @Override
                    public void onModelSuccess(ResponseData responseData) {
                        ResponseLoginData data = (ResponseLoginData) responseData;
                        // Stored before withNotice runs, which gives the game its success first
                        // and then asks for the notice.
                        SharedPreferenceUtil.putUserId(activity, data.getUid());
                        withNotice(activity, callback).onSuccess(data);
                    }
                }, new TencentLoginRequestData(activity, loginInfo)).executeTask();
            }

            @Override
            public void onCancel() {
                // A cancelled sign-in reaches the game as a failure carrying
                // OkConstants.CANCEL_ERROR; there is no separate cancel callback.
                callback.onFail(OkConstants.CANCEL_ERROR);
            }
        });
    }

    /**
     * The order goes to the channel layer, the player pays in the pay dialog, and the layer's pay
     * status decides the game's result.
     */
    private void channelPay(final Activity activity, final OkPayEntity okPayEntity, final OkCallback<Void> callback) {
        // Three steps in order: the order request, then the pay dialog only once the order
        // succeeds, then the pay-status request only once the dialog reports success.
        new PayViewModel(new ChannelPresent(callback) {
            @Override
            public void onModelSuccess(ResponseData responseData) {
                new OkYsdkPayDialog(activity, okPayEntity, new OkCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        new PayStatusViewModel(activity, new ChannelPresent(callback) {
                            @Override
                            public void onModelSuccess(ResponseData responseData) {
                                // Success is reported only when the status request succeeds; the
                                // content of its response is not inspected.
                                callback.onSuccess(null);
                            }
                        }, new PayStatusRequestData(activity, okPayEntity)).executeTask();
                    }

                    @Override
                    public void onFail(OkError error) {
                        // A dialog failure goes straight to the game and no status request is
                        // made.
                        callback.onFail(error);
                    }
                }).show();
            }
        }, new PayRequestData(activity, okPayEntity)).executeTask();
    }

    /**
     * Created on first use so that platforms routed to the dispatcher never build an OkSDK.
     */
    private OkSDK okSDK() {
        if (okSDK == null) {
            okSDK = new OkSDK();
        }
        return okSDK;
    }

    private static OkError toError(Bundle bundle) {
        // A Bundle without "code" yields -1, and one without "errorMessage" yields a null message.
        return new OkError(bundle.getInt("code", -1), bundle.getString("errorMessage"));
    }

    /**
     * onResult becomes onSuccess with the same value; onBundle becomes onFail through toError.
     */
    private static <T> ResultCallback<T> toResult(final OkCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onResult(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onBundle(Bundle bundle) {
                callback.onFail(toError(bundle));
            }
        };
    }

    /**
     * The BOk login's user as the game's login data.
     */
    private static ResponseLoginData toLoginData(UserInfo userInfo) {
        // Builds a root with code 0 and the user's fields under "data", and hands its text to
        // ResponseLoginData.
        JSONObject data = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            data.put("uid", userInfo.getUserId());
            data.put("username", userInfo.getUserName());
            data.put("token", userInfo.getToken());
            data.put("time", userInfo.getTime());
            data.put("vsign", userInfo.getVsign());
            data.put("age", userInfo.getAge());
            root.put("code", 0);
            root.put("data", data);
        } catch (JSONException e) {
            // On a JSONException the partly filled objects are still used, so the login data may
            // lack the later fields or the code.
            e.printStackTrace();
        }
        return new ResponseLoginData(root.toString());
    }

    public void setNeedRequirePermission(boolean needRequirePermission) {
        // Always goes to the application's dispatcher, whatever the platform, unlike every other
        // method here.
        BOkApplication.sdkDispatcher.setNeedRequirePermission(needRequirePermission);
    }

    public void onCreate(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        // The dispatcher's onCreate is given null as its second argument.
        if (d != null) d.onCreate(activity, null);
        else okSDK().onCreate(activity);
    }

    public void onStart(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onStart(activity);
        else okSDK().onStart(activity);
    }

    public void onRestart(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onRestart(activity);
        else okSDK().onRestart(activity);
    }

    public void onResume(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onResume(activity);
        else okSDK().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onPause(activity);
        else okSDK().onPause(activity);
    }

    public void onStop(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onStop(activity);
        else okSDK().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onDestroy(activity);
        else okSDK().onDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        // The dispatcher's method takes no activity; here the activity only chooses the route.
        if (d != null) d.onActivityResult(requestCode, resultCode, data);
        else okSDK().onActivityResult(requestCode, resultCode, data);
    }

    public void handleIntent(Intent intent, Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        // Both sides receive the same intent: OkSDK through handleIntent, the dispatcher through
        // onNewIntent.
        if (d != null) d.onNewIntent(intent);
        else okSDK().handleIntent(intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.onRequestPermissionsResult(requestCode, permissions, grantResults);
        else okSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void init(Activity activity, OkInitEntity okInitEntity, OkCallback<Void> callback) {
        SdkDispatcher d = dispatcher(activity);
        // okInitEntity is used only on the OkSDK side; the dispatcher's init gets just the
        // activity and the adapted callback.
        if (d != null) d.init(activity, toResult(callback));
        else okSDK().init(activity, okInitEntity, callback);
    }

    public void setLogoutListener(Activity activity, OkCallback<Void> callback) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.setLogoutCallback(activity, toResult(callback));
        else okSDK().registerLogout(activity, callback);
    }

    public void login(Activity activity, final OkCallback<ResponseLoginData> callback) {
        SdkDispatcher d = dispatcher(activity);
        if (d == null) {
            // With no dispatcher, the channel platform signs in through channelLogin and every
            // other platform uses OkSDK's login UI; both end in the broadcast notice.
            if (channel(activity)) channelLogin(activity, callback);
            else okSDK().loginWithUI(activity, withNotice(activity, callback));
            return;
        }
        // The dispatcher path does not go through withNotice, so no broadcast notice is requested;
        // its UserInfo is rebuilt as ResponseLoginData.
        d.login(activity, new ResultCallback<UserInfo>() {
            @Override
            public void onResult(UserInfo userInfo) {
                callback.onSuccess(toLoginData(userInfo));
            }

            @Override
            public void onBundle(Bundle bundle) {
                callback.onFail(toError(bundle));
            }
        });
    }

    public void logOut(Activity activity, OkCallback<Void> callback) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.logout(activity, toResult(callback));
        else okSDK().logOut(activity, callback);
    }

    public void pay(Activity activity, OkPayEntity okPayEntity, OkCallback<Void> callback) {
        SdkDispatcher d = dispatcher(activity);
        if (d == null) {
            if (channel(activity)) channelPay(activity, okPayEntity, callback);
            else okSDK().pay(activity, okPayEntity, callback);
            return;
        }
        // d.pay takes no callback, so the game hears of the result only through the listener set
        // on OrderManager just before; the entity is given the activity first.
        okPayEntity.setContext(activity);
        OrderManager.getInstance().setListener(callback);
        d.pay(activity, okPayEntity);
    }

    public void sendRoleCreateData(Activity activity, OkRoleEntity okRoleEntity) {
        SdkDispatcher d = dispatcher(activity);
        if (d == null) {
            okSDK().sendRoleCreateData(activity, okRoleEntity);
            return;
        }
        // The report kind travels as the entity's type; the caller's own entity object is changed,
        // so it keeps "create" afterwards.
        okRoleEntity.setType("create");
        sendRole(d, activity, okRoleEntity);
    }

    public void sendRoleLoginData(Activity activity, OkRoleEntity okRoleEntity) {
        SdkDispatcher d = dispatcher(activity);
        if (d == null) {
            okSDK().sendRoleLoginData(activity, okRoleEntity);
            return;
        }
        okRoleEntity.setType("login");
        sendRole(d, activity, okRoleEntity);
    }

    public void sendRoleLevelUpdateData(Activity activity, OkRoleEntity okRoleEntity) {
        SdkDispatcher d = dispatcher(activity);
        if (d == null) {
            okSDK().sendRoleLevelUpdateData(activity, okRoleEntity);
            return;
        }
        okRoleEntity.setType("levelUpdate");
        sendRole(d, activity, okRoleEntity);
    }

    private void sendRole(SdkDispatcher d, Activity activity, OkRoleEntity okRoleEntity) {
        // OrderManager and the dispatcher's user listener are given the same entity object.
        OrderManager.getInstance().setRoleEntity(okRoleEntity);
        d.setUserListener(activity, okRoleEntity);
    }

    /**
     * OkSDK always has its exit dialog.
     */
    public boolean hasExitGameDialog(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        // With no dispatcher this short-circuits to true without asking OkSDK.
        return d == null || d.hasExitGameDialog(activity);
    }

    public void showExitGameDialog(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        // On dispatcher platforms exit is called instead of a dialog method; what it shows is up
        // to the dispatcher.
        if (d != null) d.exit(activity);
        else okSDK().showExitGameDialog(activity);
    }

    public void getRealNameInfo(Activity activity, OkCallback<Bundle> callback) {
        SdkDispatcher d = dispatcher(activity);
        // The result is a Bundle on both sides; on the dispatcher side it passes to onSuccess
        // unchanged.
        if (d != null) d.getRealNameInfo(activity, toResult(callback));
        else okSDK().getRealNameInfo(activity, callback);
    }

    public void openUserCenter(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.openUserCenter(activity);
        else okSDK().openUserCenter(activity);
    }

    public void openCustomerService(Activity activity) {
        SdkDispatcher d = dispatcher(activity);
        if (d != null) d.openCustomerService(activity);
        else okSDK().openCustomerService(activity);
    }
}
