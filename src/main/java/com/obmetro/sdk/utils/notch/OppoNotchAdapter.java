/*
 * Notch adapter that detects the notch through a package manager system feature. It uses a fixed
 * 80-pixel size both for landscape offsets and for the status bar height.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

public class OppoNotchAdapter extends NotchAdapter {

    public OppoNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getOffsets() {
        int[] offsets = {0, 0, 0, 0};
        if (hasNotch()) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            switch (rotation) {
                case Surface.ROTATION_90:
                    // These are fixed pixels, not density-scaled. Rotation 270 stores -80 in slot
                    // 1, and either case shrinks the adjusted width by 80.
                    offsets[0] = 80;
                    break;
                case Surface.ROTATION_270:
                    offsets[1] = -80;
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
        // An upright screen with a notch is reported as not fullscreen, whatever the system UI
        // flag says.
        return rotation == Surface.ROTATION_0 && hasNotch() || super.isNotFullscreen();
    }

    /**
     * 获取状态栏高度
     */
    @Override
    protected int getStatusBarHeight() {
        return hasNotch() ? 80 : super.getStatusBarHeight();
    }

    /**
     * 判断是否是异形屏
     */
    boolean hasNotch() {
        // Queried on every call; the result is not cached.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
