/*
 * Holds permission name groups an app may request; here only the storage read and write pair.
 */
package com.obmetro.package_.permission;

import android.Manifest;

/**
 * description：可申请的权限
 */

@SuppressWarnings("unused")
public final class Permissions {
    @Deprecated
    public final static String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
