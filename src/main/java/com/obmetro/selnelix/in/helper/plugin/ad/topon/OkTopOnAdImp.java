/*
 * Rewarded-video ad plugin that drives an ad SDK entirely through reflection and dynamic proxies,
 * with no compile-time reference to the SDK's classes. init configures and starts the SDK and
 * builds LOG_TAG. playAd checks the caller's adId against the placement list held by OrderManager,
 * then either shows an ad that is already loaded or loads one on the main thread. The instance
 * fields hold the single ad object, its class, the loading dialog and the callback, and the proxy
 * listener changes them as SDK events arrive. Events reach the caller only if setAdCallback ran
 * before they fire.
 */
package com.obmetro.selnelix.in.helper.plugin.ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obmetro.selnelix.out.IAdCallback;
import com.obmetro.package_.ad.AdPlugin;
import com.obmetro.package_.activate.AdConfig;
import com.obmetro.package_.activate.PrefsUtils;
import com.obmetro.package_.activate.OrderManager;
import com.obmetro.package_.activate.ToastUtils;
import com.obmetro.package_.activate.SdkLog;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.info.AppInfo;
import com.obmetro.package_.timepoint.TimePointRequest;
import com.obmetro.sdk.widget.LoadingDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public class OkTopOnAdImp implements AdPlugin {
    public static final String TAG = "OkTopOnAdImp";
    /**
     * Version string reported by the SDK in init; it stays null if init throws before reading it,
     * and then shows up as "null" inside LOG_TAG.
     */
    public String topOnVersion;
    /**
     * Tag sent with failure reports from videoFailed; init sets it to
     * gameId_adId_topOnVersion=version, and every playAd call appends another _userId=... suffix
     * to it.
     */
    public String LOG_TAG;
    /**
     * Non-null from the start of a load until onRewardedVideoAdClosed or videoFailed clears it;
     * while it is set, toLoadAndPlay starts no new load.
     */
    public Object rewardVideoAd; // ATRewardVideoAd 由反射创建
    public Class rewardVideoAdClz; // ATRewardVideoAd 由反射创建

    /**
     * Shown while a load runs; dismissLoading nulls it, and whether it is non-null also decides
     * whether the pending timeout gets removed.
     */
    public LoadingDialog loadingDialog;
    /**
     * Main-thread handler that carries the 30-second load timeout; dismissLoading removes every
     * message on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each event checks this for null, so events are dropped when no callback has been set.
     */
    public IAdCallback adCallback;

    @Override
    public void init(Context context, String appId, String appKey) {
        // Any reflective failure, such as a missing SDK class or method, is printed and skips the
        // remaining setup steps; LOG_TAG is still built after the catch.
        try {
            // 1. 反射获取 ATSDK 类
            Class<?> atSdkClz = Class.forName("com.anythink.core.api.ATSDK");

            // 2. 设置网络日志调试模式
            atSdkClz.getDeclaredMethod("setNetworkLogDebug", boolean.class).invoke(null, true);

            // 3. 获取并打印 SDK 版本号
            topOnVersion = (String) atSdkClz.getDeclaredMethod("getSDKVersionName").invoke(null);
            Log.i(TAG, "TopOn SDK version: " + topOnVersion);

            // 4. 集成检查 (integrationChecking)
            atSdkClz.getDeclaredMethod("integrationChecking", Context.class)
                    .invoke(null, context.getApplicationContext());

            // 5. 设置设备信息回调 (testModeDeviceInfo)
            Class<?> deviceInfoCallbackClz = Class.forName("com.anythink.core.api.DeviceInfoCallback");

            // 创建 DeviceInfoCallback 的动态代理实现
            Object deviceInfoCallback = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{deviceInfoCallbackClz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) {
                            // The proxy answers every interface method with null and acts only on
                            // deviceInfo, logging its first argument as a String.
                            if ("deviceInfo".equals(method.getName())) {
                                String deviceInfo = (String) args[0];
                                Log.i(TAG, "deviceInfo: " + deviceInfo);
                            }
                            return null;
                        }
                    });
            atSdkClz.getDeclaredMethod("testModeDeviceInfo", Context.class, deviceInfoCallbackClz)
                    .invoke(null, context, deviceInfoCallback);

            // 6. 初始化 SDK
            atSdkClz.getDeclaredMethod("init", Context.class, String.class, String.class)
                    .invoke(null, context.getApplicationContext(), appId, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built outside the try so it exists even when SDK setup throws; for example gameId 7,
        // adId 3 and version v1 give "7_3_topOnVersion=v1".
        LOG_TAG = String.format("%s_%s_topOnVersion=%s", AdConfig.getGameId(context), AdConfig.getAdId(context), topOnVersion);

    }

    @Override
    public void playAd(Activity activity, String adId) {
        String userId = PrefsUtils.getUserId(activity);
        // Extends the existing tag, e.g. "7_3_topOnVersion=v1" with userId u9 becomes
        // "7_3_topOnVersion=v1_userId=u9"; a second call adds another _userId part.
        LOG_TAG = String.format("%s_userId=%s", LOG_TAG, userId);
        // A null or empty adId stops here with a toast, before the placement list is read.
        if (TextUtils.isEmpty(adId)) {
            ToastUtils.showToast(activity, "传入的广告位id为空，请确认后再试");
            return;
        }
        // The placement list maps the caller's adId (code) to a unitId (config) and a type (part).
        // An empty list, or none yet, stops playback.
        List<AppInfo> roleList = OrderManager.getInstance().getRoleList();
        if (roleList == null || roleList.isEmpty()) {
            ToastUtils.showToast(activity, "广告位id获取失败，请联系运营检查广告配置");
            return;
        }
        // The first entry whose code equals adId wins; later entries with the same code are
        // ignored.
        boolean founded = false;
        String unitId = "";
        String type = "";
        //根据传入的广告id，找到对应的广告unitId
        for (AppInfo appInfo : roleList) {
            if (adId.equals(appInfo.getCode())) {
                founded = true;
                unitId = appInfo.getConfig();
                type = appInfo.getPart();
                break;
            }
        }
        //根据部件类型和广告类型来展示相应的toast提示
        if (!founded) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id未配置，请与运营确认该广告位id是否有误!", adId));
            return;
        }
        // A match whose config is empty still has no unit to load, so playback stops.
        if (TextUtils.isEmpty(unitId)) {
            ToastUtils.showToast(activity, "后台配置的广告位id为空，请联系运营配置对应广告位id");
            return;
        }
        // Only part "1" counts as a rewarded placement; any other value, including empty, is
        // rejected with a toast naming the adId.
        if (!"1".equals(type)) {
            ToastUtils.showToast(activity, String.format("(%s)该广告位id配置为非奖励广告，请联系运营确认是否有误!", adId));
            return;
        }
        //播放广告
        if (playAdIfReady(activity)) {
            return;
        }
        //如果广告未准备好，则加载广告
        if (OrderManager.getInstance().getCurrentUser() == null) {
            ToastUtils.showToast(activity, "请登录后再调用广告播放接口");
            return;
        }
        loadAd(activity, unitId, adId);
    }

    @Override
    public void setAdCallback(IAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    /**
     * Returns true only after show was invoked on a ready ad; no ad object, an ad that is not
     * ready, or any reflective exception all give false.
     */
    private boolean playAdIfReady(Activity activity) {
        try {
            if (rewardVideoAd != null && rewardVideoAdClz != null) {
                Method isAdReadyMethod = rewardVideoAdClz.getMethod("isAdReady");
                boolean isAdReady = (boolean) isAdReadyMethod.invoke(rewardVideoAd);
                if (isAdReady) {
                    Method showMethod = rewardVideoAdClz.getMethod("show", Activity.class);
                    showMethod.invoke(rewardVideoAd, activity);
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private void loadAd(Activity activity, String unitId, String adId) {
        //非主线程时切到主线程加载
        String threadName = Thread.currentThread().getName();
        Log.i(TAG, "loadAd: 当前线程： " + threadName);
        // The thread is judged by its name: anything not named "main" is moved to the UI thread
        // with runOnUiThread, where the loading dialog is created and shown.
        if (!"main".equals(threadName)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toLoadAndPlay(activity, unitId, adId);
                }
            });
        } else {
            toLoadAndPlay(activity, unitId, adId);
        }
    }

    /**
     * Loads only when no ad object exists; if one is still loading, the call returns without doing
     * anything.
     */
    private void toLoadAndPlay(Activity activity, String unitId, String adId) {
        // Read once here, so failure reports carry the user id from when the load began.
        String userId = PrefsUtils.getUserId(activity.getApplicationContext());
        //加载广告
        if (rewardVideoAd == null) {
            //加载中提示
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.show();
            try {
                //变量初始化
                rewardVideoAdClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoAd");
                Constructor<?> constructor = rewardVideoAdClz.getConstructor(Context.class, String.class);
                // The ad object is bound to this activity and unitId, and later playAd calls reuse
                // it until it is closed or fails.
                rewardVideoAd = constructor.newInstance(activity, unitId);
                //加载侦听
                Class<?> adListenerClz = Class.forName("com.anythink.rewardvideo.api.ATRewardVideoListener");
                // One proxy handles every listener callback by method name; methods not listed do
                // nothing, and every call returns null.
                Object listener = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{adListenerClz}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        String methodName = method.getName();
                        if ("onRewardedVideoAdLoaded".equals(methodName)) {
                            // videoLoaded tries to show the ad right away, so loading leads
                            // straight into playback.
                            videoLoaded(activity, adId);
                        } else if ("onRewardedVideoAdFailed".equals(methodName)) {
                            //视频加载失败
                            Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                            // The first argument is the SDK error object; its full error text is
                            // read reflectively and handed to videoFailed, which also resets the
                            // ad fields.
                            Object adError = args[0];
                            Method errorMethod = adErrorClz.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) errorMethod.invoke(adError);
                            videoFailed(activity, "onRewardedVideoAdFailed", fullErrorInfo, adId, userId);
                        } else if ("onRewardedVideoAdPlayFailed".equals(methodName)) {
                            //视频播放失败
                            Class<?> adErrorClz = Class.forName("com.anythink.core.api.AdError");
                            Object adError = args[0];
                            Method errorMethod = adErrorClz.getMethod("getFullErrorInfo");
                            String fullErrorInfo = (String) errorMethod.invoke(adError);
                            videoFailed(activity, "onRewardedVideoAdPlayFailed", fullErrorInfo, adId, userId);
                        } else if ("onRewardedVideoAdPlayStart".equals(methodName)) {
                            // Play start, play end, click and reward each forward to the callback
                            // with adId and close the loading dialog.
                            Log.e(TAG, "onRewardedVideoAdPlayStart");
                            if (adCallback != null) {
                                adCallback.onAdPlayStart(adId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayEnd".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayEnd");
                            if (adCallback != null) {
                                adCallback.onAdPlayEnd(adId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdClosed".equals(methodName)) {
                            // Clearing both fields lets the next playAd build a fresh ad object
                            // and load again.
                            rewardVideoAd = null;
                            rewardVideoAdClz = null;
                            if (adCallback != null) {
                                adCallback.onAdClosed(adId);
                            }
                            dismissLoading();
                        } else if ("onRewardedVideoAdPlayClicked".equals(methodName)) {
                            Log.e(TAG, "onRewardedVideoAdPlayClicked");
                            if (adCallback != null) {
                                adCallback.onAdClicked(adId);
                            }
                            dismissLoading();
                        } else if ("onReward".equals(methodName)) {
                            Log.e(TAG, "onReward");
                            if (adCallback != null) {
                                adCallback.onAdReward(adId);
                            }
                            dismissLoading();
                        }
                        return null;
                    }
                });
                // The listener is attached before load is invoked, so callbacks produced by this
                // load reach the proxy.
                rewardVideoAdClz.getMethod("setAdListener", adListenerClz).invoke(rewardVideoAd, listener);
                // 开始加载
                rewardVideoAdClz.getMethod("load").invoke(rewardVideoAd);
                //30s内未加载出，强制取消加载
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(activity, "广告拉取超时");
                        SdkLog.debug("广告拉取超时");
                        dismissLoading();
                    }
                }, 30000);
            } catch (Exception e) {
                // A setup exception closes the dialog and removes the timeout; fields already
                // assigned before the exception keep their values.
                e.printStackTrace();
                dismissLoading();
            }
        }

    }

    /**
     * Handles both load and play failures: notifies the callback, sends a TimePointRequest tagged
     * with LOG_TAG whose content lists eventTag, user, placement and error text, shows the raw
     * error in a toast only when AdConfig reports debug, then resets the ad fields so the next
     * playAd loads afresh.
     */
    private void videoFailed(Activity activity, String eventTag, String fullErrorInfo, String adId, String userId) {
        Log.e(TAG, eventTag + ":" + fullErrorInfo);
        if (adCallback != null) {
            adCallback.onAdFailed(adId, fullErrorInfo);
        }
        String content = String.format("%s:userId=%s, placementId=%s, fullErrorInfo=%s", eventTag, userId, adId, fullErrorInfo);
        RequestHelper.requestData(new TimePointRequest(activity, LOG_TAG, content), null, false);
        if (AdConfig.isDebug(activity)) {
            ToastUtils.showToast(activity, "广告加载失败:" + fullErrorInfo);
        } else {
            ToastUtils.showToast(activity, "广告加载失败");
        }
        dismissLoading();
        rewardVideoAdClz = null;
        rewardVideoAd = null;
    }

    /**
     * The callback hears of the load before the first show attempt; if the ad is not ready yet,
     * one retry runs 2 seconds later.
     */
    private void videoLoaded(Activity activity, String adId) {
        Log.e(TAG, "onRewardedVideoAdLoaded");
        if (adCallback != null) {
            adCallback.onAdLoaded(adId);
        }
        if (playAdIfReady(activity)) {
            return;
        }
        // The retry uses its own Handler, so the removeCallbacksAndMessages call in dismissLoading
        // does not cancel it; if the retry also misses, the user is asked to try again.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!playAdIfReady(activity)) {
                    ToastUtils.showToast(activity, "广告未能成功播放，请重试");
                }
            }
        }, 2000);
        // Reached only when the first show attempt failed; it closes the dialog and removes the
        // 30-second timeout while the retry is still pending.
        dismissLoading();
    }

    /**
     * Removes every pending mainHandler message, including the timeout, only while a dialog
     * exists; once loadingDialog is null, further calls do nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

}
