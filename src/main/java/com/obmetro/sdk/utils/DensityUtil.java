/*
 * Converts dp to pixels for the current screen density.
 */
package com.obmetro.sdk.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which casts to 28.
        return (int) (dp * density + 0.5f);
    }
}
