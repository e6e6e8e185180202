/*
 * Reads the permissions the manifest requests and checks whether every one in a list is granted,
 * handing each single check to PermissionUtil2.
 */
package com.obmetro.package_.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obmetro.package_.activate.PermissionUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description：权限工具，供 PermissionChecker 使用
 */

public final class PermissionUtils {

    /**
     * The permissions the app's manifest asks for; empty when there are none.
     */
    public static List<String> getDeclaredPermissions(Context context) {
        // A missing package, or a manifest with no permissions, falls through to a new empty list.
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                return toPermissionList(requested);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public static List<String> toPermissionList(String[] permissions) {
        // Arrays.asList gives a fixed-size list backed by the array, so add or remove on the
        // result throws UnsupportedOperationException. The empty ArrayList returned on the other
        // path does not.
        return Arrays.asList(permissions);
    }

    public static boolean hasAll(Context context, List<String> permissions) {
        // Stops at the first permission that is not granted; an empty list yields true.
        for (String permission : permissions) {
            if (!PermissionUtil2.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }
}
