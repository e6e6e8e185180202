/*
 * Gathers device and app identifiers as strings. Most getters return "" on a null context or a
 * failure instead of throwing. getDeviceId2 keeps one persistent id in two encrypted copies: an
 * app-private file via FileUtil and a shared-storage path via FileUtils. It restores whichever
 * copy is missing from the other and makes a new id only when both are empty; saveDeviceId writes
 * both copies. getImei caches its result in the static cachedImei.
 */
package com.obmetro.package_.activate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Only a non-empty value short-circuits getImei, so an empty result is looked up again on
     * every call.
     */
    public static String cachedImei = "";

    public static String getDeviceModel() {
        String deviceModel = "";
        try {
            // Example format: brand "Acme" and model "X1" give "Acme#X1".
            deviceModel = Build.BRAND + "#" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    /**
     * Scans only the interface named "wlan0" and returns its hardware address as uppercase hex
     * pairs. When no such interface has an address, or enumeration fails, it returns the fixed
     * placeholder.
     */
    public static String getMacAddress(Context context) {
        String defaultMacAddress = "02:00:00:00:00:00";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.getName().equals("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    // The formatter prints a negative byte as unsigned, so -1 becomes "FF:" and 10
                    // becomes "0A:".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    // Removes the colon after the last pair.
                    builder.deleteCharAt(builder.length() - 1);
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultMacAddress;
    }

    public static String getInstallTime(Context context) {
        if (null == context) {
            return "";
        }
        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        long lastUpdateTime = 0;
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo archivePackageInfo = packageManager.getPackageInfo(packageName, 0);
            // Uses firstInstallTime, divided down to whole seconds since the epoch. The result is
            // "0" when the package lookup fails.
            lastUpdateTime = archivePackageInfo.firstInstallTime / 1000;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(lastUpdateTime);
    }

    /**
     * Finds a public one-int-argument method by name on the runtime TelephonyManager class and
     * calls it with subId. Returns null if the method returns null, and "" on any failure,
     * including a null service.
     */
    public static String invokeTelephonyMethod(Context context, String methodName, int subId) {
        String result = "";
        if (null == context) {
            return result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class telphonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telphonyClass.getMethod(methodName, int.class);
            Object param = method.invoke(telephonyManager, subId);
            result = param != null ? param.toString() : null;
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public static String getDeviceId2(Context context) {
        if (null == context) {
            return "";
        }
        // Returns "" until OrderManager reports a non-null init result, so this must be called
        // after that initialisation.
        if (null == OrderManager.getInstance().getInitResult()) {
            return "";
        }
        SdkLog.debug("OkDeviceIdUtil getDeviceId() is called");
        // The app-private copy is checked first; the shared-storage copy is only a fallback.
        String deviceId = FileUtil.readFile(context, StoragePaths.getDeviceIdFileName());  // 读取设备id
        if (TextUtils.isEmpty(deviceId)) {
            SdkLog.error("not get the deviceId from the app file");
            deviceId = FileUtils.readFile(context, StoragePaths.getDeviceIdPath(context));
            if (TextUtils.isEmpty(deviceId)) {
                SdkLog.error("not get the deviceId from the sd card file, so generate it");
            } else {
                SdkLog.debug("get the deviceId from the sd card file");
                // Restores the missing app-private copy from the shared one. The ciphertext is
                // copied as is.
                FileUtil.saveFile(context, StoragePaths.getDeviceIdFileName(), deviceId);
            }
        } else {
            SdkLog.debug("get the deviceId from the app file");
            // Mirrors the app-private copy to shared storage on every successful read.
            FileUtils.writeFile(context, StoragePaths.getDeviceIdPath(context), deviceId);
        }
        if (TextUtils.isEmpty(deviceId)) {
            // A new id is returned in plain text, while saveDeviceId stores it encrypted.
            deviceId = DeviceIdGenerator.generate();
            DeviceInfo.saveDeviceId(context, deviceId);
        } else {
            AesCipher cipher = new AesCipher();
            // Stored copies are ciphertext. A copy that fails to decrypt makes this method return
            // null.
            deviceId = cipher.decryptString(deviceId);
        }
        return deviceId;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        if (null == context) {
            return "";
        }

        String imei = "";
        if (context instanceof Activity) {
            try {
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // An id is read only for an Activity context, and only when PermissionUtil2
                // reports the phone-state permission and a version below Android 10. Every other
                // case returns "".
                if (PermissionUtil2.hasPermission((Activity) context, Manifest.permission.READ_PHONE_STATE)) {
                    if (!PermissionUtil2.isAndroidTenOrAbove((Activity) (context))) {
                        String deviceId = mTm.getDeviceId();
                        try {
                            // On API 26 and up, slot 0 is tried first, then slot 1. Older versions
                            // use getDeviceId and then call slot 1 by reflection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //android8.0以上
                                deviceId = mTm.getImei(0);
                                if (TextUtils.isEmpty(deviceId)){
                                    deviceId = mTm.getImei(1);
                                }
                            } else {
                                deviceId = mTm.getDeviceId();
                                if (TextUtils.isEmpty(deviceId)) {
                                    deviceId = invokeTelephonyMethod(context, "getDeviceId", 1);
                                }
                            }
                        } catch (Exception e){
                            //获取失败时退回getDeviceId
                            deviceId = mTm.getDeviceId();
                        }
                        // Stores the id even if it is null or empty; such a value does not
                        // short-circuit later calls.
                        cachedImei = deviceId;
                        imei = deviceId;
                        return imei;
                    }else {
                        cachedImei = "";
                        return imei;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        return imei;
    }

    public static void saveDeviceId(Context context, String deviceId) {
        if (null == context) {
            return;
        }
        SdkLog.debug("OkDeviceIdUtil saveOrUpdateDeviceId() is called");
        // An empty id is ignored. Otherwise it is encrypted once and the same ciphertext goes to
        // both places. FileUtil.saveFile rejects null content, so a failed encryption writes
        // nothing to the app file.
        if (!TextUtils.isEmpty(deviceId)) {
            AesCipher cipher = new AesCipher();
            deviceId = cipher.encryptString(deviceId);
            if (FileUtil.saveFile(context, StoragePaths.getDeviceIdFileName(), deviceId)) {
                SdkLog.debug("save device id to app file successfully");
            } else {
                SdkLog.debug("save device id to app file failed");
            }

            if (FileUtils.writeFile(context, StoragePaths.getDeviceIdPath(context), deviceId)) {
                SdkLog.debug("save device id to sd card file successfully");
            } else {
                SdkLog.debug("save device id to sd card file failed");
            }
        }
    }

    public static String getAndroidId(Context context) {
        if (null == context) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Normalises null to "" so callers never receive null.
        if (null == androidId) {
            androidId = "";
        }
        return androidId;
    }

    public static String getPackageName(Context context) {
        if (null == context) {
            return "";
        }
        String packageName = context.getPackageName();
        return packageName;
    }

    public static String getVersionCode(Context context) {
        if (null == context) {
            return "";
        }
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        int version = -1;
        try {
            PackageInfo archivePackageInfo = packageManager.getPackageInfo(packageName, 0);
            version = archivePackageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "-1" when the package lookup fails.
        return "" + version;
    }

    public static String getSimOperatorCode(Context context) {
        if (null == context) {
            return "";
        }
        // Mapping: "46000" or "46002" give 1, "46001" gives 2, "46003" gives 3. Any other code, or
        // null, keeps 4; an exception returns "".
        int operator = 4; // 运营商代号，未识别时为4
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = telephonyManager.getSimOperator();
            if (null != imsi) {
                if (imsi.equals("46000") || imsi.equals("46002")) {
                    operator = 1;
                } else if (imsi.equals("46001")) {
                    operator = 2;
                } else if (imsi.equals("46003")) {
                    operator = 3;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return String.valueOf(operator);
    }
}
