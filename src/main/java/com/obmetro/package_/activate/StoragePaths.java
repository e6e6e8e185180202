/*
 * Builds hashed file names and relative paths under rootDir for saved SDK state. Each name is the
 * MD5 hex of a fixed string or of config values, so a name stays stable only while its inputs do.
 * Names built from AdConfig.getAdId change if the ad id resolves differently. Every path except
 * the device-id path includes the package name.
 */
package com.obmetro.package_.activate;

import android.content.Context;

import java.io.File;

public class StoragePaths {

    /**
     * Relative path ending in a separator. The base directory it is joined to is chosen by the
     * callers.
     */
    public static String rootDir = "android" + File.separator + "data" + File.separator + "selneLix" + File.separator;

    public static String getActivateTimeFileName(Context context) {
        String fileName = "okgameactivatetimesavename";
        return HashUtil.md5String(fileName);
    }

    public static String getDeviceIdFileName() {
        String fileName = "okgamedeviceidsavename";
        return HashUtil.md5String(fileName);
    }

    public static String getAdIdFileName(Context context) {
        String adId = AdConfig.getAdId(context);
        String gameId = AdConfig.getGameId(context);
        // String concatenation turns a null into "null", so gameId "g1" with a null adId hashes
        // "g1null".
        String fileName = gameId + adId;
        return HashUtil.md5String(fileName);
    }

    public static String getActivateFlagFileName(Context context) {
        String adId = AdConfig.getAdId(context);
        // A null or blank ad id falls back to a fixed name, so the flag file still has a stable
        // name.
        String adIdStr = null != adId && !"".equals(adId.trim()) ? adId : "okgameactivateflagsavename";
        return HashUtil.md5String(adIdStr);
    }

    public static String getCompositeFileName(Context context) {
        String userId = PrefsUtils.getUserId(context);
        String apkId = AdConfig.getGameId(context);
        String adId = AdConfig.getAdId(context);
        // %s also prints "null" for null inputs, so missing values still give a name, just a
        // different one.
        String fileName = String.format("%s%s%s", apkId, adId, userId);
        return HashUtil.md5String(fileName);
    }

    public static String getActivateTimePath(Context context) {
        return rootDir + context.getPackageName() + File.separator + getActivateTimeFileName(context);
    }

    public static String getDeviceIdPath(Context context) {
        // Has no package segment, so every app using this code forms the same device-id path.
        return rootDir + "deviceid" + File.separator + getDeviceIdFileName();
    }

    public static String getAdIdPath(Context context) {
        return rootDir + context.getPackageName() + File.separator + getAdIdFileName(context);
    }

    public static String getActivateFlagPath(Context context) {
        return rootDir + context.getPackageName() + File.separator + getActivateFlagFileName(context);
    }

    public static String getCompositeFilePath(Context context) {
        return rootDir + context.getPackageName() + File.separator + getCompositeFileName(context);
    }

}
