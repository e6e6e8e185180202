/*
 * Base for notch handling. create picks one subclass from RomUtils checks, with
 * DefaultNotchAdapter as the fallback, and each subclass supplies four offset ints from
 * getOffsets. getAdjustedRect combines those offsets with the window's visible frame to give a
 * rect anchored at 0,0. Subclasses use the shared Activity for window, resources and services.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import com.obmetro.sdk.utils.RomUtils;

import java.lang.reflect.Field;

public abstract class NotchAdapter {
    protected Activity activity;

    public NotchAdapter(Activity activity){
        this.activity = activity;
    }

    public static NotchAdapter create(Activity activity) {
        // The first matching check wins, so the order decides between overlapping ROM tests.
        if(RomUtils.isHuawei()){
            return new HuaweiNotchAdapter(activity);
        }else if(RomUtils.isOppo()){
            return new OppoNotchAdapter(activity);
        }else if(RomUtils.isFt()){
            return new FtNotchAdapter(activity);
        }else if(RomUtils.isXiaomi()){
            return new XiaomiNotchAdapter(activity);
        }else {
            return new DefaultNotchAdapter(activity);
        }
    }

    public abstract int[] getOffsets();

    /**
     * 获取坐标系
     */
    public int[] getWindowOrigin(){
        // Gives the left and top of the visible display frame, where the window's usable area
        // begins on screen.
        int[] offsets = new int[2];
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        offsets[0] = frame.left;
        offsets[1] = frame.top;
        return offsets;
    }

    /**
     * 是否非全屏
     */
    protected boolean isNotFullscreen() {
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        return (systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    /**
     * 获取状态栏高度
     */
    protected int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the internal dimen id by reflection. Any failure is printed and leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            result = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 调整到无刘海区的rect
     */
    public Rect getAdjustedRect() {
        Rect windowRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(windowRect);
        int[] offsets = getOffsets();
        int l = offsets[0];
        int t = offsets[1];
        int r = offsets[2];
        int b = offsets[3];

        // Width gains slot 1 and loses slot 0, while height gains slot 3 and loses slot 2. For
        // example, a 2280x1080 frame with offsets {80,0,0,0} becomes a 2200x1080 rect at the
        // origin.
        int newWidth = t+ (windowRect.right - windowRect.left) - l;
        int newHeight = b + (windowRect.bottom - windowRect.top) - r;
        windowRect.left = 0;
        windowRect.right = newWidth;
        windowRect.top = 0;
        windowRect.bottom = newHeight;
        return windowRect;
    }
}
