/*
 * Keeps two encrypted marker strings, each stored both in an app file and at an sd card path. The
 * login flag joins the game id and ad id and is kept under the ad-id-named paths. The register
 * report flag adds the user id and is kept under the composite paths. Each getter reads the app
 * file first, falls back to the sd card, copies whatever it found into the other location, and
 * decrypts only non-empty values. Each save encrypts the joined string and writes both places,
 * only logging failures.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.text.TextUtils;

public class ActivateLoginFlagHelper {

    /**
     * Despite the ad-id-named paths, this returns the decrypted game id plus ad id string, or null
     * or empty when both locations are empty.
     */
    public static String getLoginFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getFlag() is called");
        String activateLoginFlag = FileUtil.readFile(context, StoragePaths.getAdIdFileName(context));
        if (TextUtils.isEmpty(activateLoginFlag)) {
            SdkLog.error("not get the activate login flag form the app file");
            activateLoginFlag = FileUtils.readFile(context, StoragePaths.getAdIdPath(context));
            if (TextUtils.isEmpty(activateLoginFlag)) {
                SdkLog.error("not get the activate login flag from the sd card file");
            } else {
                SdkLog.debug("get the activate login flag from the sd card file");
                // A value found only on the sd card restores the app file copy.
                FileUtil.saveFile(context, StoragePaths.getAdIdFileName(context), activateLoginFlag);
            }
        } else {
            SdkLog.debug("get the activate login flag from the app file");
            // When the app file has a value, the sd card copy is rewritten on every read.
            FileUtils.writeFile(context, StoragePaths.getAdIdPath(context), activateLoginFlag);
        }

        // Starts as the raw value so that null or empty passes through without decrypting.
        String decodeLoginFlag = activateLoginFlag;
        if (!TextUtils.isEmpty(activateLoginFlag)) {
            decodeLoginFlag = new AesCipher().decryptString(activateLoginFlag);
        }
        return decodeLoginFlag;
    }

    public static void saveLoginFlag(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveFlag() is called");
        String gameId = AdConfig.getGameId(context);
        String adId = AdConfig.getAdId(context);
        // Joined with no separator: game id "12" and ad id "345" give "12345", as do "123" and
        // "45". By Java string rules a null part is written as "null".
        String loginFlag = gameId + adId;
        String activateLoginFlag = new AesCipher().encryptString(loginFlag);

        boolean saveInAppStorage = FileUtil.saveFile(context, StoragePaths.getAdIdFileName(context), activateLoginFlag);
        if (saveInAppStorage) {
            SdkLog.debug("save activate login flag to app file successfully");
        } else {
            SdkLog.debug("save activate login flag to app file failed");
        }

        boolean saveInSdStorage = FileUtils.writeFile(context, StoragePaths.getAdIdPath(context), activateLoginFlag);
        if (saveInSdStorage) {
            SdkLog.debug("save activate login flag to sd card file successfully");
        } else {
            SdkLog.debug("save activate login flag to sd card file failed");
        }
    }

    /**
     * Same lookup and copying as getLoginFlag, but against the composite file name and path.
     */
    public static String getRegisterReportFlag2(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil getRegisterReportFlag() is called");
        String activateLoginFlag = FileUtil.readFile(context, StoragePaths.getCompositeFileName(context));
        if (TextUtils.isEmpty(activateLoginFlag)) {
            SdkLog.error("not get the register report flag form the app file");
            activateLoginFlag = FileUtils.readFile(context, StoragePaths.getCompositeFilePath(context));
            if (TextUtils.isEmpty(activateLoginFlag)) {
                SdkLog.error("not get the register report flag from the sd card file");
            } else {
                SdkLog.debug("get the register report flag from the sd card file");
                FileUtil.saveFile(context, StoragePaths.getCompositeFileName(context), activateLoginFlag);
            }
        } else {
            SdkLog.debug("get the register report flag from the app file");
            FileUtils.writeFile(context, StoragePaths.getCompositeFilePath(context), activateLoginFlag);
        }

        String decodeLoginFlag = activateLoginFlag;
        if (!TextUtils.isEmpty(activateLoginFlag)) {
            decodeLoginFlag = new AesCipher().decryptString(activateLoginFlag);
        }
        return decodeLoginFlag;
    }

    public static void saveRegisterReportFlag2(Context context) {
        SdkLog.debug("OkActivateLoginFlagUtil saveRegisterReportFlag() is called");
        String userId = PrefsUtils.getUserId(context);
        String gameId = AdConfig.getGameId(context);
        String adId = AdConfig.getAdId(context);
        // Format "%s%s%s" also writes null parts as "null"; game id "12", ad id "345" and user id
        // "u9" give "12345u9".
        String registerReportFlag = String.format("%s%s%s", gameId, adId, userId);
        String activateLoginFlag = new AesCipher().encryptString(registerReportFlag);

        boolean saveInAppStorage = FileUtil.saveFile(context, StoragePaths.getCompositeFileName(context), activateLoginFlag);
        if (saveInAppStorage) {
            SdkLog.debug("save register report flag to app file successfully");
        } else {
            SdkLog.debug("save register report flag to app file failed");
        }

        boolean saveInSdStorage = FileUtils.writeFile(context, StoragePaths.getCompositeFilePath(context), activateLoginFlag);
        if (saveInSdStorage) {
            SdkLog.debug("save register report flag to sd card file successfully");
        } else {
            SdkLog.debug("save register report flag to sd card file failed");
        }
    }
}
