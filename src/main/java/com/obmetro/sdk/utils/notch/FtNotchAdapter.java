/*
 * Notch adapter that asks a system feature class, loaded by reflection, whether the notch flag is
 * supported, and on such devices uses a fixed dp size scaled to pixels. getOffsets,
 * isNotFullscreen and getStatusBarHeight each call hasNotch again, so every call repeats the
 * reflective lookup.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.obmetro.sdk.utils.DensityUtil;

import java.lang.reflect.Method;

public class FtNotchAdapter extends NotchAdapter {

    public FtNotchAdapter(Activity activity) {
        super(activity);
    }

    public static final int FEATURE_EXTRA = 0x00000008;
    public static final int FEATURE_NOTCH = 0x00000020;

    @Override
    public int[] getOffsets() {
        int[] offsets = {0, 0, 0, 0};
        if (hasNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            // The notch size is a fixed 27 dp, converted to pixels by DensityUtil for this
            // activity.
            int notchHeight = DensityUtil.dip2px(activity, 27);
            switch (rotation) {
                case Surface.ROTATION_90:
                    // At 90 degrees the size goes into slot 0 as a positive value, and at 270 into
                    // slot 1 as a negative one. In both cases getAdjustedRect narrows the width by
                    // that amount.
                    offsets[0] = notchHeight;
                    break;
                case Surface.ROTATION_270:
                    offsets[1] = -notchHeight;
                    break;
                default:
                    break;
            }
        }

        return offsets;
    }

    /**
     * 是否非全屏
     */
    @Override
    protected boolean isNotFullscreen() {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        // && binds tighter than ||, so an upright notched screen counts as not fullscreen even
        // when the fullscreen flag is set.
        return hasNotch() && rotation == Surface.ROTATION_0 || super.isNotFullscreen();
    }

    /**
     * 获取状态栏高度
     */
    @Override
    protected int getStatusBarHeight() {
        return hasNotch() ? DensityUtil.dip2px(activity, 32) : super.getStatusBarHeight();
    }

    /**
     * 判断是否是刘海屏
     */
    boolean hasNotch() {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The method is invoked statically on the Class object. Because the finally block
            // returns, no throwable escapes, and any failure leaves false.
            ret = (boolean) get.invoke(FtFeature, FEATURE_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("test", "FtFeature ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "isFeatureSupport NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "isFeatureSupport Exception");
        } finally {
            return ret;
        }
    }
}
