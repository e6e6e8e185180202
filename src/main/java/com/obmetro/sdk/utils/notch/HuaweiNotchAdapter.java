/*
 * Notch adapter that asks a vendor utility class, through reflection, whether the screen has a
 * notch and how large it is. Offsets apply only when MetadataHelper reports that the app is
 * adapted for the notch. getOffsets chains hasNotch, getNotchHeight and isNotchAdapted, and each
 * does its own lookup on every call. Status bar height comes from the base class.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.MetadataHelper;

import java.lang.reflect.Method;

public class HuaweiNotchAdapter extends NotchAdapter {

    public HuaweiNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getOffsets() {
        int[] offsets = {0,0,0,0};
        if (hasNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            int notchHeight = getNotchHeight();
            // Without the adaptation flag, all four slots stay zero even on a notched screen.
            if (isNotchAdapted()) {
                switch (rotation) {
                    case Surface.ROTATION_90:
                        // Landscape at 90 degrees puts the notch height in slot 0. Rotation 270
                        // falls through to default and leaves zeros.
                        offsets[0] = notchHeight;
                        break;
                    case Surface.ROTATION_0:
                        if (!isNotFullscreen()) {//竖屏且全屏
                            // Upright and fullscreen puts the height in slot 2, which
                            // getAdjustedRect subtracts from the rect's height.
                            offsets[2] = notchHeight;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return offsets;
    }

    /**
     * 获取华为刘海尺寸
     */
    private int[] getNotchSize(Context context) {
        // Defaults to {0, 0}, so a failed reflective call yields a zero notch height.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchHeight reads element 1 of this array as the height.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否是华为刘海屏
     */
    boolean hasNotch() {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // Any reflection failure is logged and, since finally returns, leaves false as the
            // answer.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "HwNotchSizeUtil ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否适配了刘海屏
     */
    boolean isNotchAdapted() {
        return MetadataHelper.isAdaptHuaweiNotchScreen(activity);
    }

    /**
     * 获取华为刘海高度
     */
    int getNotchHeight() {
        int[] notchSize = getNotchSize(activity);
        return notchSize[1];
    }
}
