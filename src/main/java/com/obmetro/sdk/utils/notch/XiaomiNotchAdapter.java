/*
 * Notch adapter that reads a system property through reflection to detect the notch and uses a
 * fixed 89-pixel height. Offsets apply per orientation only when the app's metadata marks
 * landscape or portrait notch adaptation. The status bar height prefers the public android dimen
 * resource and falls back to the base class's reflective lookup.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class XiaomiNotchAdapter extends NotchAdapter {

    public XiaomiNotchAdapter(Activity activity) {
        super(activity);
    }

    private Integer getSystemPropertyInt(Context context, String propName, int defaultValue) throws IllegalArgumentException {
        // The default comes back whenever the reflective read fails, except for
        // IllegalArgumentException, which is rethrown to the caller.
        Integer ret = Integer.valueOf(defaultValue);
        try {
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = Integer.TYPE;
            // Resolves getInt(String, int), so the property value comes back boxed as an Integer.
            Method get = SystemProperties.getMethod("getInt", typeArgs);
            //参数
            Object[] valueArgs = new Object[2];
            valueArgs[0] = new String(propName);
            valueArgs[1] = new Integer(defaultValue);
            ret = (Integer) get.invoke(SystemProperties, valueArgs);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            // 读取失败时使用默认值
        }
        return ret;
    }

    @Override
    public int[] getOffsets() {
        int[] offsets = {0, 0, 0, 0};
        if (hasNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            int notchHeight = getNotchHeight();
            switch (rotation) {
                case Surface.ROTATION_90:
                    // Landscape needs the landscape metadata flag. At 90 degrees slot 0 gets 89,
                    // and at 270 slot 1 gets -89; each narrows the adjusted width by 89.
                    if (isLandscapeNotch()) {
                        offsets[0] = notchHeight;
                    }
                    break;
                case Surface.ROTATION_270:
                    if (isLandscapeNotch()) {
                        offsets[1] = -notchHeight;
                    }
                    break;
                case Surface.ROTATION_0:
                    // Portrait needs both the portrait flag and fullscreen. Slot 2 then gets 89,
                    // and the adjusted height shrinks by 89.
                    if (isPortraitNotch() && !isNotFullscreen()) {//竖屏且全屏
                        offsets[2] = notchHeight;
                    }
                    break;
                default:
                    break;
            }
        }
        return offsets;
    }

    @Override
    protected int getStatusBarHeight() {
        // The base lookup runs first in every case, and its value is used only when the resource
        // id is 0.
        int statusBarHeight = super.getStatusBarHeight();
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : statusBarHeight;
    }

    /**
     * 判断是否是刘海屏
     */
    boolean hasNotch() {
        // Only a property value of exactly 1 counts as a notch. A missing or unreadable property
        // gives the default 0.
        return getSystemPropertyInt(activity, "ro.miui.notch", 0) == 1;
    }

    /**
     * 横屏是否适配了刘海屏
     */
    boolean isLandscapeNotch() {
        return MetadataHelper.isLandscapeAdaptXiaomiNotchScreen(activity);
    }

    /**
     * 竖屏是否适配了刘海屏
     */
    boolean isPortraitNotch() {
        return MetadataHelper.isPortraitAdaptXiaomiNotchScreen(activity);
    }

    /**
     * 获取刘海高度 89
     */
    int getNotchHeight() {
        return 89;//px;
    }
}
