/*
 * Notch adapter for screens without a notch: every entry of the offsets array is zero.
 */
package com.obmetro.sdk.utils.notch;

import android.app.Activity;

/**
 * 无刘海屏适配
 */
public class DefaultNotchAdapter extends NotchAdapter {

    public DefaultNotchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int[] getOffsets() {
        return new int[]{0, 0, 0, 0};
    }
}
