/*
 * Runs a caller's Runnable after optionally asking for runtime permissions, first phone state and
 * then storage. A request goes through ActivityCompat with a shared code and parks its
 * PermissionCallback in a static field. The host Activity must forward its result to
 * onRequestPermissionsResult, which dispatches to that callback. A denial is stored in PrefsUtils
 * so the same permission is not asked again, and the Runnable still runs. On Android 10 and above,
 * or when runtime permissions do not apply, the Runnable runs without asking.
 */
package com.obmetro.package_.activate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

public class PermissionUtil2 {

    /**
     * Every request uses this code; onRequestPermissionsResult only logs the code it receives and
     * does not check it.
     */
    public static int requestCode = 10;
    /**
     * Holds one callback at a time; each requestPermission call replaces it, and it is not cleared
     * after dispatch.
     */
    public static PermissionCallback pendingCallback;

    public interface PermissionListener {
        void onGranted();
        void onDenied();
    }
    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * Lets implementers override only onGranted, so a denial is ignored.
     */
    public static abstract class PermissionListenerAdapter implements PermissionListener {
        @Override public void onDenied() {}
    }

    public static abstract class PermissionCallbackAdapter implements PermissionCallback {
        @Override public void onDenied() {}
    }

    public static void withStoragePermission(Activity activity, Runnable callback) {
        checkStoragePermission(activity, callback);
    }

    /**
     * Paths: no runtime permissions needed or API 29+ runs the callback at once. Phone state
     * missing and never denied asks for it. A grant then goes on to the storage check, and a
     * denial records it and runs the callback. If phone state is already held or was denied
     * before, the callback runs directly and the storage check is skipped.
     */
    public static void runWithPhonePermission(Activity activity, Runnable callback) {
        Log.i("xqx-test", "PermissionUtil init ...");
        if (needsPermissionRequest(activity)) {
            Log.i("xqx-test", "PermissionUtil isNeedToRequestPermission ...");
            if (isAndroidTenOrAbove(activity)) {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen ...");
                callback.run();
            } else {
                Log.i("xqx-test", "PermissionUtil isPhoneVersionAboveTen else ...");
                boolean hasPermission = hasPermission(activity, Manifest.permission.READ_PHONE_STATE);
                boolean imeiDisabled = PrefsUtils.isImeiDisabled(activity);
                if (!hasPermission && !imeiDisabled) {
                    requestPermission(activity, Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            withStoragePermission(activity, callback);
                        }

                        @Override
                        public void onDenied() {
                            PrefsUtils.setImeiDisabled(activity, true);
                            callback.run();
                        }
                    });
                } else {
                    callback.run();
                }
            }
        } else {
            callback.run();
        }
    }

    /**
     * SDK 29 is Android 10; a null activity gives false.
     */
    public static boolean isAndroidTenOrAbove(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= 29;
    }

    /**
     * The callback runs on either outcome; a denial sets the storage-disabled preference so
     * checkStoragePermission will not ask again.
     */
    public static void requestStoragePermission(Activity activity, Runnable callback) {
        Log.i("xqx-test", "请求存储权限...");
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                Log.i("xqx-test", "请求存储权限...onPermissionGranted");
                callback.run();
            }

            @Override
            public void onDenied() {
                Log.i("xqx-test", "请求存储权限...onPermissionDenied");
                PrefsUtils.setStorageDisabled(activity, true);
                callback.run();
            }
        });
    }

    /**
     * Only grantResults[0] is read because each request asks for a single permission. With an
     * empty grantResults array neither branch runs, so the waiting callback is not invoked.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: ....requestCode = " + requestCode);
        PermissionCallback callback = pendingCallback;
        if (callback != null) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
        } else {
            Log.i("PermissionsUtil", "PermissionUtil onRequestPermissionsResult: mOnPermissionCallback == null");
        }
    }

    /**
     * Asks only when storage permission is missing and was not denied before; otherwise the
     * callback runs immediately.
     */
    public static void checkStoragePermission(Activity activity, Runnable callback) {
        boolean hasPermission = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean storageDisabled = PrefsUtils.isStorageDisabled(activity);
        if (!hasPermission && !storageDisabled) {
            requestStoragePermission(activity, callback);
        } else {
            callback.run();
        }
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback callback) {
        Log.i("xqx-test", "PermissionUtil onRequestPermissionsResult: requestPermission");
        // The result arrives later through onRequestPermissionsResult, which reads pendingCallback
        // as set on the next line.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        pendingCallback = callback;
    }

    /**
     * Both the app's target SDK and the device must be at least M (API 23), and the activity must
     * be non-null.
     */
    public static boolean needsPermissionRequest(Activity activity) {
        return activity != null &&
                activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Activity activity, String permission) {
        if (activity != null && !TextUtils.isEmpty(permission)) {
            // Compares against -1, PERMISSION_DENIED, so any other result counts as held.
            return ContextCompat.checkSelfPermission(activity, permission) != -1;
        }
        return false;
    }

    /**
     * Logs the state and returns true only for PERMISSION_GRANTED; an empty permission name gives
     * false.
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        int result = ContextCompat.checkSelfPermission(context, permission);
        if (PackageManager.PERMISSION_DENIED == result) {
            SdkLog.debug(permission + "is denied");
        } else if (result == PackageManager.PERMISSION_GRANTED) {
            SdkLog.debug(permission + "is granted");
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isStoragePermissionGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
