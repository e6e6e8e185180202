/*
 * Keeps at most one small floating button and one full-screen floating panel on top of the host
 * activity's window, using WindowManager.addView and removeView with LayoutParams that live in
 * static fields. Showing the small window first closes the panel, and removing it can keep its
 * LayoutParams so the button comes back at the same position. The show, hide and dialog helpers
 * move their work onto the UI thread with runOnUiThread or View.post before touching the views.
 * Closing the user centre or privated centre dialog can show the small window again, depending on
 * the platform and login state.
 */
package com.obmetro.sdk.windowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.obmetro.sdk.dialog2.OkUserCenterDialog;
import com.obmetro.sdk.entity.request.UserDetailRequest;
import com.obmetro.sdk.handler.DataCacheHandler;
import com.obmetro.sdk.model.user.FloatingPayModel;
import com.obmetro.sdk.privated.dialog.PrivatedCenterDialog;
import com.obmetro.sdk.utils.MetadataHelper;
import com.obmetro.sdk.utils.OkLoginTokenUtil;
import com.obmetro.sdk.utils.ResourceUtil;
import com.obmetro.sdk.utils.SharedPreferenceUtil;
import com.obmetro.sdk.utils.reflect.OkReflectHelper;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowBigView;
import com.obmetro.sdk.view.floatingwindow.FloatingWindowSmallView;

public class FloatingWindowManager {

    /**
     * Cached by getWindowManager and shared by every add and remove call, so views added through
     * one Activity's manager are later removed through whichever manager is cached at that moment.
     */
    private static WindowManager windowManager;//用于控制在屏幕上添加或移除悬浮窗

    private static FloatingWindowSmallView smallView;
    /**
     * Lives longer than smallView: it is cleared only by removeSmallWindow(context, true), so a
     * plain removal followed by showSmallWindow reuses the saved position and flags.
     */
    private static WindowManager.LayoutParams smallViewParams;// 整个View的layoutParams

    private static FloatingWindowBigView bigView;
    /**
     * Always cleared together with bigView in removeBigWindow, so each new panel gets freshly
     * built LayoutParams.
     */
    private static WindowManager.LayoutParams bigViewParams;


    /**
     * 显示小窗口
     *
     * @param activity
     */
    public static void showSmallWindow(final Activity activity) {
        // 单例
        final WindowManager windowManager=getWindowManager(activity);

        // 如果大窗口正在显示先关闭
        if (bigView != null) {
            // Only one window is on screen at a time: the panel is removed synchronously before
            // the button is shown.
            removeBigWindow(activity);
        }

        //  获取窗口可见区域的高度
        Rect rect = new Rect();
        // The visible frame is measured on every call, even when smallView already exists and
        // nothing else happens.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.bottom - rect.top;

        // A second call while the button is attached does nothing, so callers can invoke this
        // repeatedly without adding duplicate views.
        if (smallView == null) {
            // 单例
            smallView = new FloatingWindowSmallView(activity);
            // 如果 params 没有初始化
            if (smallViewParams == null) {
                smallViewParams = new WindowManager.LayoutParams();
                //设置类型
                smallViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                //设置背景图片格式
                smallViewParams.format = PixelFormat.RGBA_8888;
                //flags 属性为 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE，那么该悬浮窗后面的界面就不能获取
                // 输入焦点，输入设备可以直接传到下面的窗口上
                if (DataCacheHandler.getFloatName().equals("ok_vip_icon")){
                    //设置可以显示在状态栏上
                    smallViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                } else {
                    smallViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                }

                // 设置 LEFT TOP 为悬浮窗设置初始位置
                smallViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                //设置窗口初始大小
                smallViewParams.width = FloatingWindowSmallView.viewWidth;
                smallViewParams.height = FloatingWindowSmallView.viewHeight;
                //设置悬浮窗的位置
                smallViewParams.x = smallView.getWindowSafeArea().left;
                // The starting y is one sixth of the visible frame height, for example a frame
                // from top 0 to bottom 1920 gives 1920 / 6 = 320 pixels from the top.
                smallViewParams.y = statusBarHeight / 6;
            }
            // The view receives the same params object that is passed to addView, so position
            // changes it makes are kept in smallViewParams after removal.
            smallView.setParams(smallViewParams);
            windowManager.addView(smallView, smallViewParams);
            smallView.setAttachedToWindow(true);

        }
    }

    public static void openCustomerService(Activity activity, String serviceName) {
        Log.i("service TAG","showCustomerServiceWindow: " + serviceName);
        // When the getter returns null the request is silently dropped; no window is opened.
        if (OkReflectHelper.getQiyuSdk() != null) {
            OkReflectHelper.getQiyuSdk().showCustomerServiceWindow(activity, serviceName);
        }
    }

    /**
     * 在主线程移除小窗口，保留其位置参数
     */
    public static void resetSmallWindow(final Context context) {
        // 没开启悬浮窗或者 文档没有配置显示悬浮窗
        if (!MetadataHelper.showFloatView(context)) {
            // When the float view is disabled, a button that is showing is left on screen.
            return;
        }

        // 如果检测到小窗口显示中
        if (smallView != null) {
            // 再主线程移除小窗口（以后必须重新调用 showSmallWindow 显示悬浮窗）
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    removeSmallWindow(context, false);
                }
            });
        }
    }

    /**
     * 从屏幕移除悬浮窗（小窗口）
     *
     * @param isRemoveFromStorage 是否同时清除小窗口的位置参数
     */
    public static synchronized void removeSmallWindow(Context context, boolean isRemoveFromStorage) {
        // Synchronized on the class so concurrent removals cannot both pass the null check and
        // remove the same view twice.
        if (smallView != null) {
            // 移除悬浮窗
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(smallView);
            // finish is called only after the view has left the window, and the reference is
            // cleared so the next showSmallWindow builds a new view.
            smallView.finish();
            smallView = null;

            if (isRemoveFromStorage) {
                smallViewParams = null;
            }
        }
    }

    /**
     * 设置大窗口中 VIP 图标和个人中心的显示状态
     */
    public static void setBigWindowVisible(boolean isVisible) {

        // 如果大窗口存在
        if (bigView != null) {

            // 显示或者隐藏 VIP 图标
            bigView.setVipIconVisible(isVisible);

            // 显示或者隐藏个人中心
            bigView.setCenterVisible(isVisible);
        }
    }

    /**
     * 当检测到文档配置需要显示浮窗时，在主线程显示小窗口
     *
     * @param activity
     */
    public static void showSmallWindowIfEnabled(final Activity activity) {
        // runOnUiThread runs the task at once when already on the UI thread, otherwise it queues
        // it.
        if (MetadataHelper.showFloatView(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatingWindowManager.showSmallWindow(activity);
                }
            });
        }
    }

    /**
     * 关闭大浮层
     *
     * @param context
     */
    public static void postRemoveBigWindow(final Context context) {
        if (bigView != null) {
            // Does nothing when no panel exists; otherwise removal happens on the panel's UI
            // thread queue.
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    FloatingWindowManager.removeBigWindow(context);
                }
            });
        }
    }

    /**
     * 创建一个大浮层到屏幕上
     *
     * @param activity
     */
    public static void showBigWindow(final Activity activity) {
        // 单例
        WindowManager windowManager=getWindowManager(activity);

        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 如果大窗口不存在
        if (bigView == null) {
            // The panel is built with the small window's current params, which are null if the
            // button was never shown or was removed with its stored params cleared.
            bigView = new FloatingWindowBigView(activity, smallViewParams);
            if (bigViewParams == null) {
                bigViewParams = new WindowManager.LayoutParams();
                bigViewParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                bigViewParams.format = PixelFormat.RGBA_8888;
                bigViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_OVERSCAN;
                // 设置 LEFT TOP 即左上角为悬浮窗设置初始位置
                bigViewParams.gravity = Gravity.LEFT | Gravity.TOP;
                //设置窗口初始大小
                bigViewParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                bigViewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                //设置悬浮窗的位置
                bigViewParams.x = 0;
                bigViewParams.y = 0;

            } else if (smallViewParams != null) {

                // 设置大悬浮框的位置
                bigViewParams.x = 0;
                bigViewParams.y = 0;
            }

            // 根据是否有新消息设置红点提示
            boolean hasNewMsg = DataCacheHandler.getHasNewMsg();
            bigView.setRedDotVisibility(hasNewMsg);

            // Unlike showSmallWindow, this path does not remove the small button, so both views
            // can be attached together.
            windowManager.addView(bigView, bigViewParams);
        } else {
            // 根据是否有新消息设置红点提示
            boolean hasNewMsg = DataCacheHandler.getHasNewMsg();
            // With the panel already attached, a repeated call only refreshes the red dot from the
            // cached new-message state.
            bigView.setRedDotVisibility(hasNewMsg);
        }
    }

    /**
     * 将大窗口从屏幕上移除
     *
     * @param context
     */
    public static synchronized void removeBigWindow(Context context) {
        if (bigView != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(bigView);
            bigView = null;
            // Clearing the params means the next showBigWindow rebuilds them with full-screen size
            // at position 0,0.
            bigViewParams = null;
        }
    }


    private static WindowManager getWindowManager(Context context) {
        // An activity context always refreshes the cached WindowManager. Other contexts reuse the
        // cached one once it exists.
        if (windowManager == null || context instanceof Activity) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }


    public static void hideBigWindow(final Activity activity) {
        // Posts showBigWindow to the UI thread, so it creates and attaches the panel when none
        // exists and otherwise only refreshes its red dot.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBigWindow(activity);
            }
        });
    }

    public static void showUserCenterDialog(final Activity activity) {
        int userCenterDialogStyle = ResourceUtil.b(activity, "ok_new_userCenterDialogStyle");
        OkUserCenterDialog okUserCenterDialog = new OkUserCenterDialog(activity, userCenterDialogStyle);
        // The dismiss listener is attached only when the float view is enabled; the dialog itself
        // is shown either way.
        if (MetadataHelper.showFloatView(activity.getApplicationContext())) {
            okUserCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    String token = OkLoginTokenUtil.a(activity);
                    // On the "selnelix" platform a non-empty login token decides whether to show the
                    // small window again. Other platforms use DataCacheHandler's login state.
                    if (MetadataHelper.getOKPlatform(activity).equals("selnelix")) {
                        if (!TextUtils.isEmpty(token)) {
                            // showSmallWindow returns early if the button is still attached, so
                            // this re-show cannot duplicate it.
                            FloatingWindowManager.showSmallWindow(activity);
                        }
                    } else {
                        if (DataCacheHandler.isUserLogined()) {
                            FloatingWindowManager.showSmallWindow(activity);
                        }
                    }
                }
            });
        }
        okUserCenterDialog.show();
    }

    public static void postShowUserCenterDialog(final Activity activity) {
        // 在UI线程中执行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloatingWindowManager.showUserCenterDialog(activity);
            }
        });
    }

    /**
     * 在主线程中移除浮窗对象
     *
     * @param context
     */
    public static void finish(final Context context) {

        // Both removals are posted, so they run later on the UI thread; the small window is
        // removed with its stored params cleared, so a later show starts from the default
        // position.
        if (smallView != null) {
            // 移除小浮窗对象
            smallView.post(new Runnable() {
                @Override
                public void run() {
                    FloatingWindowManager.removeSmallWindow(context, true);
                }
            });
        }

        if (bigView != null) {
            // 移除大浮窗
            bigView.post(new Runnable() {
                @Override
                public void run() {
                    FloatingWindowManager.removeBigWindow(context);
                }
            });
        }
    }


    /**
     * 请求用户数据
     *
     * @param activity
     */
    public static void requestUserData(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user id comes from shared preferences, and the request is built and executed
                // on the UI thread with a null second argument to the model.
                String userId = SharedPreferenceUtil.getUserId(activity);
                UserDetailRequest request = new UserDetailRequest(activity, userId);
                FloatingPayModel model = new FloatingPayModel(activity, null, request);
                model.executeTask();
            }
        });
    }

    /**
     * 点击客服通知栏消息：查询用户数据后打开客服
     */
    public static void handleNotificationClick(Activity activity) {
        // Only delegates to requestUserData; no service window is opened here.
        requestUserData(activity);
    }

    /**
     * 在主线程显示隐私中心对话框，关闭后按登录状态重新显示小窗口
     * @param activity
     */
    public static void showPrivatedCenterDialog(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The style is looked up by a framework theme name rather than an SDK style name.
                int privatedCenterDialogStyle = ResourceUtil.b(activity,
                        "@android:style/Theme.Translucent.NoTitleBar.Fullscreen");

                PrivatedCenterDialog okPrivatedCenterDialog = new PrivatedCenterDialog(activity, privatedCenterDialogStyle);
                // Unlike showUserCenterDialog, this listener is set regardless of
                // MetadataHelper.showFloatView, so dismissing can bring the small button back even
                // when the float view is disabled.
                okPrivatedCenterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String token = OkLoginTokenUtil.a(activity);
                        if (MetadataHelper.getOKPlatform(activity).equals("selnelix")) {
                            if (!TextUtils.isEmpty(token)) {
                                FloatingWindowManager.showSmallWindow(activity);
                            }
                        } else {
                            if (DataCacheHandler.isUserLogined()) {
                                FloatingWindowManager.showSmallWindow(activity);
                            }
                        }
                    }
                });
                okPrivatedCenterDialog.show();
            }
        });
    }

}
