/*
 * Checks runtime permissions through PermissionUtil2 and opens this app's system settings page.
 */
package com.obmetro.sdk.utils.permissions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.obmetro.package_.activate.PermissionUtil2;

/**
 * 权限检查与跳转设置页
 */
public class XXPermissions {

    public static boolean isHasPermission(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty list gives true.
        for (String permission : permissions) {
            if (!PermissionUtil2.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK is needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
