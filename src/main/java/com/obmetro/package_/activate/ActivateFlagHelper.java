/*
 * Records and checks whether this device has been activated, where the flag is the encrypted ad id
 * kept in two places: an app file and an sd card path. isActivated decrypts the stored flag
 * through getFlag2 and compares it with the current ad id. activateDevice sends an ActivateRequest
 * only when that check fails, and on success saves both the flag and the activation time.
 * activateWhenReady runs activateDevice at once when OrderManager already has an init result, and
 * otherwise parks it in a click listener.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obmetro.package_.pay3.ResultCallback;
import com.obmetro.package_.request.RequestHelper;
import com.obmetro.package_.activation.ActivateRequest;

public class ActivateFlagHelper {

    /**
     * Stores the current epoch milliseconds, encrypted, in both locations; each write only logs
     * its outcome, so one copy can be saved while the other fails.
     */
    public static void saveActivateTime(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveActivateTime is called");
        String time = String.valueOf(System.currentTimeMillis());
        String encodeTime = new AesCipher().encryptString(time);

        boolean saveInAppStorage = FileUtil.saveFile(context, StoragePaths.getActivateTimeFileName(context), encodeTime);
        if (saveInAppStorage) {
            SdkLog.debug("save activate time to app file successfully");
        } else {
            SdkLog.debug("save activate time to app file failed");
        }

        boolean saveInSdStorage = FileUtils.writeFile(context, StoragePaths.getActivateTimePath(context), encodeTime);
        if (saveInSdStorage) {
            SdkLog.debug("save activate time to sd card file successfully");
        } else {
            SdkLog.debug("save activate time to sd card file failed");
        }
    }

    /**
     * Only delegates to activateDevice; it is what the deferred listener in activateWhenReady
     * calls.
     */
    public static void activate3(Context context) {
        activateDevice(context);
    }

    /**
     * The saved flag is the encrypted ad id itself, so if AdConfig later returns a different ad
     * id, isActivated reports false and activation runs again.
     */
    public static void saveFlag2(Context context) {
        SdkLog.debug("OkActivateFlagUtil saveFlag() is called");
        String adId = AdConfig.getAdId(context);
        String cipherAdId = new AesCipher().encryptString(adId);

        boolean saveInAppStorage = FileUtil.saveFile(context, StoragePaths.getActivateFlagFileName(context), cipherAdId);
        if (saveInAppStorage) {
            SdkLog.debug("save activate flag to app file successfully");
        } else {
            SdkLog.debug("save activate flag to app file failed");
        }

        boolean saveInSdStorage = FileUtils.writeFile(context, StoragePaths.getActivateFlagPath(context), cipherAdId);
        if (saveInSdStorage) {
            SdkLog.debug("save activate flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate flag to sd card file failed");
        }
    }

    /**
     * True only when the ad id is non-null, not blank after trimming, and equal to the decrypted
     * flag; an ad id of "  " gives false. getFlag2 runs first either way, so its copying between
     * locations still happens.
     */
    public static boolean isActivated(Context context) {
        String savedFlag = getFlag2(context);
        String adId = AdConfig.getAdId(context);
        if (adId != null && !"".equals(adId.trim().toString())) {
            return adId.equals(savedFlag);
        }
        return false;
    }

    public static void activateWhenReady(Context context) {
        // Without a result yet, activation is deferred until the listener fires
        if (OrderManager.getInstance().getInitResult() == null) {
            // When the listener fires it calls activate3, and activateDevice then clears this
            // listener from OrderManager.
            OrderManager.getInstance().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activate3(context);
                }
            });
        } else {
            activateDevice(context);
        }
    }

    /**
     * When neither location holds a flag, the null or empty value is returned without decryption.
     */
    public static String getFlag2(Context context) {
        SdkLog.debug("OkActivateFlagUtil getFlag() is called");
        // The flag is kept both in the app file and on the sd card; whichever is found restores the other
        String activateFlag = FileUtil.readFile(context, StoragePaths.getActivateFlagFileName(context));
        if (TextUtils.isEmpty(activateFlag)) {
            SdkLog.error("not get the activate flag form the app file");
            activateFlag = FileUtils.readFile(context, StoragePaths.getActivateFlagPath(context));
            if (TextUtils.isEmpty(activateFlag)) {
                SdkLog.error("not get the activate flag from the sd card file");
            } else {
                SdkLog.debug("get the activate flag from the sd card file");
                FileUtil.saveFile(context, StoragePaths.getActivateFlagFileName(context), activateFlag);
            }
        } else {
            SdkLog.debug("get the activate flag from the app file");
            // A flag found in the app file rewrites the sd card copy on every call.
            FileUtils.writeFile(context, StoragePaths.getActivateFlagPath(context), activateFlag);
        }

        return (TextUtils.isEmpty(activateFlag) ? activateFlag : new AesCipher().decryptString(activateFlag));
    }

    public static void activateDevice(final Context context) {
        // Drops any listener registered by activateWhenReady before handling activation directly.
        OrderManager.getInstance().setClickListener(null);
        SdkLog.debug("ActivateFlagHelper activate() is called");
        if (isActivated(context)) {
            SdkLog.debug("The device was already activated");
        } else {
            SdkLog.debug("The device is not activated");
            // On success the flag is saved before the time; on failure nothing is saved, so the
            // next call sends the request again.
            RequestHelper.requestData(new ActivateRequest(context),
                    new ResultCallback<String>() {
                        @Override
                        public void onResult(String data) {
                            SdkLog.debug("Activate successfully");
                            saveFlag2(context);
                            saveActivateTime(context);
                        }

                        @Override
                        public void onBundle(Bundle errorBundle) {
                            SdkLog.debug("Activate failed:" + errorBundle.toString());
                        }
                    }, false);
        }
    }
}
