/*
 * Acts as the single SdkBridge the game calls: it keeps one lazily created instance per platform
 * key and picks the target for each call from channelMode. Init and real-name checks run as
 * callback chains. The selnelix SDK runs first, InitCallback or LoginCallback may then run the
 * channel SDK's init, and finishInit or finishRealName ends the chain. Init may also play a video
 * through BOkVideoActivity, whose result in onActivityResult completes the pending callback. A
 * login that arrives too early is parked in clickListener and runs after the next init or
 * real-name success.
 */
package com.obmetro.package_.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obmetro.selnelix.in.task.BOkVideoActivity;
import com.obmetro.selnelix.out.BOkApplication;
import com.obmetro.selnelix.out.IAdCallback;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.ad.AdProviders;
import com.obmetro.package_.pay.SdkFactory;
import com.obmetro.package_.pay3.PayInfo;
import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.pay3.RoleInfo;
import com.obmetro.package_.pay3.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes SDK calls by platform. channelMode is true when the platform is not "selnelix". In that
 * mode most calls go to channelSdk, while init, checkRealName, setNeedRequirePermission and
 * canExit always go through the selnelix SDK.
 */
public class SdkDispatcher implements SdkBridge{
    /**
     * Set by onCreate and used by checkVideoThenFinish to start the video, so onCreate must run
     * before an init that shows it.
     */
    public Activity activity;
    /**
     * Holds at most one deferred login; a second early login call replaces the first.
     */
    public View.OnClickListener clickListener;
    public final Map<String, SdkBridge> sdkCache = new HashMap();
    /**
     * Both keys name the same class, but each key gets its own cached instance. In "cycps" mode,
     * channelSdk and the selnelix SDK are therefore separate objects.
     */
    public final Map<String, String> sdkClasses = new HashMap();
    /**
     * Set only in the constructor, from the cache entry for the platform key.
     */
    public SdkBridge channelSdk = null;
    public boolean channelMode = false;
    /**
     * Set only through setInitDone by the two Verified callbacks; channel-mode login reads it to
     * choose between calling now and deferring.
     */
    public boolean initDone = false;
    /**
     * Set once the video's activity result arrives; until then, every init that reaches
     * checkVideoThenFinish with a video path starts the video.
     */
    public boolean videoShown = false;
    /**
     * The caller's init callback, held while BOkVideoActivity runs and completed from
     * onActivityResult.
     */
    public ResultCallback<Void> initCallback;

    public SdkDispatcher(Context context) {
        Log.i("xqx-test","SdkDispatcher: constructor");
        sdkClasses.put("selnelix", "com.obmetro.selnelix.in.BOkSdk");
        sdkClasses.put("cycps", "com.obmetro.selnelix.in.BOkSdk");

        // The platform must be non-null, since equalsIgnoreCase is called on it; e.g. "SELNELIX"
        // also selects selnelix mode.
        String platform = AdConfig.getPlatform(context);
        channelMode = !platform.equalsIgnoreCase("selnelix");

        // The Mdid SDK is initialised only for "selnelix" or "cycps", and only when the factory
        // provides one.
        if ((!channelMode || "cycps".equalsIgnoreCase(platform)) && SdkFactory.getMdidSdk() != null) {
            SdkFactory.getMdidSdk().InitSdk(context);
        }
        // Only "selnelix" and "cycps" have class names, matched in any letter case. Any other key
        // gives loadSdk a null class name, and channelSdk ends up null.
        String key = !channelMode ? "selnelix" : ("cycps".equalsIgnoreCase(platform) ? "cycps" : platform);
        // Example: platform "CyCps" gives channelMode true and key "cycps", whose class is loaded
        // as a second instance, separate from the "selnelix" entry.
        channelSdk = loadSdk(key, sdkClasses.get(key));

    }

    @Override
    public boolean hasExitGameDialog(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: hasExitGameDialog");
        // This and the forwards below send each call to exactly one SDK: the selnelix SDK in
        // selnelix mode, otherwise channelSdk. getSelnelixSdk may load that SDK on first use.
        if (!channelMode) return getSelnelixSdk().hasExitGameDialog(activity);
        return channelSdk.hasExitGameDialog(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onRestart");
        if (!channelMode) getSelnelixSdk().onRestart(activity);
        else channelSdk.onRestart(activity);
    }

    @Override
    public void openCustomerService(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: openCustomerService");
        if (!channelMode) getSelnelixSdk().openCustomerService(activity);
        else channelSdk.openCustomerService(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onStart");
        if (!channelMode) getSelnelixSdk().onStart(activity);
        else channelSdk.onStart(activity);
    }

    @Override
    public void openUserCenter(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: openUserCenter");
        if (!channelMode) getSelnelixSdk().openUserCenter(activity);
        else channelSdk.openUserCenter(activity);
    }

    @Override
    public void onBackPressed(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onBackPressed");
        if (!channelMode) getSelnelixSdk().onBackPressed(activity);
        else channelSdk.onBackPressed(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test","SdkDispatcher: onRequestPermissionsResult");
        if (!channelMode) getSelnelixSdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
        else channelSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void exit(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: exit");
        if (!channelMode) getSelnelixSdk().exit(activity);
        else channelSdk.exit(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onStop");
        if (!channelMode) getSelnelixSdk().onStop(activity);
        else channelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onDestroy");
        if (!channelMode) getSelnelixSdk().onDestroy(activity);
        else channelSdk.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onResume");
        if (!channelMode) getSelnelixSdk().onResume(activity);
        else channelSdk.onResume(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        Log.i("xqx-test","SdkDispatcher: onCreate");
        // Stored before forwarding so a later init can start the video from this activity.
        this.activity = activity;
        if (!channelMode) getSelnelixSdk().onCreate(activity, bundle);
        else channelSdk.onCreate(activity, bundle);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i("xqx-test","SdkDispatcher: onPause");
        if (!channelMode) getSelnelixSdk().onPause(activity);
        else channelSdk.onPause(activity);
    }

    @Override
    public void logout(Context context, ResultCallback<Void> callback) {
        Log.i("xqx-test","SdkDispatcher: logout");
        if (!channelMode) getSelnelixSdk().logout(context, callback);
        else channelSdk.logout(context, callback);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i("xqx-test","SdkDispatcher: onNewIntent");
        if (!channelMode) getSelnelixSdk().onNewIntent(intent);
        else channelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("xqx-test","SdkDispatcher: onActivityResult");
        // request code used when starting BOkVideoActivity
        if (requestCode == 1028) {
            // Init completes whatever the resultCode, e.g. also when the user leaves the video
            // early, and the result is still forwarded to the SDK below.
            notifyVoid(null, initCallback);
            videoShown = true;
        }
        if (!channelMode) getSelnelixSdk().onActivityResult(requestCode, resultCode, data);
        else channelSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean canExit() {
        SdkBridge selnelixSdk = this.getSelnelixSdk();
        // Exiting is allowed when the selnelix SDK could not be loaded.
        return selnelixSdk != null ? selnelixSdk.canExit() : true;
    }

    @Override
    public void setNeedRequirePermission(boolean needRequirePermission) {
        getSelnelixSdk().setNeedRequirePermission(needRequirePermission);
    }

    @Override
    public void init(Activity activity, ResultCallback<Void> callback) {
        Log.i("xqx-test","SdkDispatcher: init");
        // A null callback fails here, before any SDK is loaded or called.
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        // Init always starts in the selnelix SDK. InitCallback then chains to the channel SDK when
        // in channel mode.
        this.getSelnelixSdk().init(activity, new InitCallback(this, activity, callback));
    }


    @Override
    public void checkRealName(Activity activity, ResultCallback<Bundle> callback) {
        if (callback == null) {
            throw new RuntimeException("初始化需要传入ICallback对象");
        }
        // LoginCallback relays the result and, in channel mode, runs the channel SDK's init
        // first.
        this.getSelnelixSdk().checkRealName(activity, new LoginCallback(this, activity, callback));
    }

    /**
     * Notifies the caller, then runs any deferred login.
     */
    public final void notifyVoid(Void result, ResultCallback<Void> callback) {
        // The caller is notified first, so a deferred login starts only after the caller has seen
        // the init result.
        callback.onResult(result);
        runDeferredLogin();

    }

    @Override
    public void login(Activity activity, ResultCallback<UserInfo> callback) {
        Log.i("xqx-test","SdkDispatcher: login , isChannelSdk = " + channelMode);
        // selnelix mode defers login until an init result exists. Channel mode defers it until channel
        // init has succeeded. A deferred login runs when notifyVoid or notifyBundle fires the
        // click listener.
        if (!channelMode) {
            // A null init result defers the login; any other value logs in at once.
            if (OrderManager.getInstance().getInitResult() == null) {
                setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both selnelix paths wrap the caller's callback in CallbackWrapper;
                        // getGameSdk returns the same cached selnelix instance.
                        SdkDispatcher.getGameSdk(SdkDispatcher.this).login(activity, new CallbackWrapper(callback));
                    }
                });
            } else {
                getSelnelixSdk().login(activity, new CallbackWrapper(callback));
            }
        } else {
            if (initDone) {
                // Channel login receives the caller's callback unwrapped.
                channelSdk.login(activity, callback);
            } else {
                setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SdkDispatcher.getChannelSdk(SdkDispatcher.this).login(activity, callback);
                    }
                });
            }

        }
    }

    /**
     * These static accessors let the callback classes read and drive dispatcher state.
     */
    public static boolean isChannelSdk(SdkDispatcher dispatcher) {
        return dispatcher.channelMode;
    }

    public static SdkBridge getGameSdk(SdkDispatcher dispatcher) {
        return dispatcher.getSelnelixSdk();
    }

    public static SdkBridge getChannelSdk(SdkDispatcher dispatcher) {
        return dispatcher.channelSdk;
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        Log.i("xqx-test","SdkDispatcher: pay");
        // When the platform is exactly "selnelix", channelSdk is the same cached instance that
        // getSelnelixSdk returns, so this also covers selnelix mode.
        channelSdk.pay(activity, payInfo);
    }

    @Override
    public void setUserListener(Activity activity, RoleInfo roleInfo) {
        // The selnelix SDK always receives the role. In channel mode, the channel SDK receives it
        // too.
        getSelnelixSdk().setUserListener(activity, roleInfo);
        if (channelMode) {
            // In channel mode the role reaches two SDK objects, since channelSdk and
            // getSelnelixSdk differ there.
            channelSdk.setUserListener(activity, roleInfo);
        }

    }

    @Override
    public void setLogoutCallback(Context context, ResultCallback<Void> callback) {
        Log.i("xqx-test","SdkDispatcher: setLogoutCallback");
        if (!channelMode) getSelnelixSdk().setLogoutCallback(context, callback);
        else channelSdk.setLogoutCallback(context, callback);
    }

    @Override
    public void getRealNameInfo(Activity activity, ResultCallback<Bundle> callback) {
        Log.i("xqx-test","SdkDispatcher: getRealNameInfo");
        if (!channelMode) {
            getSelnelixSdk().getRealNameInfo(activity, callback);
        } else {
            channelSdk.getRealNameInfo(activity, callback);
        }
    }

    /**
     * Returns the cached instance for the key or creates one through the no-argument constructor.
     * A missing class, a null className or a class that is not an SdkBridge is printed and yields
     * null. The cast to T is unchecked, so a wrong T fails only at the caller.
     */
    public final <T extends SdkBridge> T loadSdk(String key, String className) {
        SdkBridge sdk = sdkCache.get(key);
        if (sdk == null) {
            try {
                sdk = (SdkBridge)Class.forName(className).newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null is stored on failure as well; because get then returns null, the next call
            // retries the load.
            sdkCache.put(key, sdk);
        }

        return (T) sdk;
    }

    /**
     * Each call goes through loadSdk, so while the class cannot be created this returns null and
     * retries every time.
     */
    public final SdkBridge getSelnelixSdk() {
        return loadSdk("selnelix", sdkClasses.get("selnelix"));
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Ad calls go to AdProviders whatever channelMode is.
     */
    public void setAdCallback(IAdCallback callback) {
        AdProviders.getAd().setAdCallback(callback);
    }

    public void playAd(Activity activity, String slot) {
        AdProviders.getAd().playAd(activity, slot);
    }

    /**
     * Forwards both results unchanged to the wrapped callback; used only by selnelix-mode login.
     */
    public static final class CallbackWrapper implements ResultCallback<UserInfo> {
        public final ResultCallback<UserInfo> callback;

        public CallbackWrapper(ResultCallback<UserInfo> callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(UserInfo info) {
            callback.onResult(info);
        }

        @Override
        public void onBundle(Bundle bundle) {
            callback.onBundle(bundle);
        }
    }


    /**
     * Example: with a video path set and videoShown false, the callback is parked in initCallback,
     * BOkVideoActivity starts with request code 1028, and the caller waits for onActivityResult.
     * Otherwise, including every init after the video's result arrived, notifyVoid runs at once.
     */
    public final void checkVideoThenFinish(Void result, ResultCallback<Void> callback) {
        if (AdConfig.hasVideoPath(BOkApplication.context) && !videoShown) {
            initCallback = callback;
            // Needs the activity from onCreate; 1028 is the request code onActivityResult checks
            // for.
            activity.startActivityForResult(new Intent(activity, BOkVideoActivity.class), 1028);
        } else {
            notifyVoid(result, callback);

        }
    }

    public static void finishInit(SdkDispatcher dispatcher, Void result, ResultCallback<Void> callback) {
        // Entry point for InitCallback and InitVerifiedCallback; the result reaches the caller
        // either now or after the video.
        dispatcher.checkVideoThenFinish(result, callback);
    }

    public static boolean setInitDone(SdkDispatcher dispatcher, boolean value) {
        dispatcher.initDone = value;
        return value;
    }

    /**
     * Real-name counterpart of finishInit, with no video step.
     */
    public static void finishRealName(SdkDispatcher dispatcher, Bundle bundle, ResultCallback<Bundle> callback) {
        dispatcher.notifyBundle(bundle, callback);
    }

    public final void notifyBundle(Bundle bundle, ResultCallback<Bundle> callback) {
        // As in notifyVoid, the caller is notified before the deferred login runs.
        callback.onResult(bundle);
        runDeferredLogin();

    }

    /**
     * The listener is cleared before it runs, so a deferred login runs only once.
     */
    private void runDeferredLogin() {
        if (this.clickListener != null) {
            View.OnClickListener listener = this.clickListener;
            this.clickListener = null;
            // The listeners set in login never read the view, so null is passed.
            listener.onClick((View)null);
        }
    }





}
