/*
 * Reads app settings from manifest meta-data and works out an ad id from them. Most getters go
 * through readMetaData, which drops the first character of the stored string, while
 * readMetaDataString returns the value as stored. getAdId resolves the id once and caches it in
 * the static adIdValue. For a matching SDK name it calls a channel reader's static
 * getChannel(Context) by reflection and may remap that channel through another meta-data lookup,
 * then falls back to the OK_ADID entry. StoragePaths builds file names from getAdId and getGameId,
 * so those names follow whatever this class resolves.
 */
package com.obmetro.package_.activate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdConfig {

    /**
     * Process-wide cache for getAdId. Once it is non-empty it is returned at once, so later
     * changes to the manifest or the channel are not seen until the process restarts.
     */
    public static String adIdValue = "";

    /**
     * Returns the meta-data value through toString, so non-string entries such as numbers or
     * booleans come back as text. Returns "" when the package lookup fails, the info is null or
     * the key is absent. Unlike readMetaData, it removes no character.
     */
    public static String readMetaDataString(Context context, String metaKey) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        if (null == appInfo) {
            return "";
        }
        Object metaValue = appInfo.metaData.get(metaKey);
        if (null == metaValue) {
            return "";
        }
        return metaValue.toString();
    }

    /**
     * 读取配置在AndroidManifest.xml中的meta-data字符串
     *
     * @param context 上下文
     * @param key     meta-data的名称
     * @return 返回去掉首字符后的值。值不存在时返回空字符串；
     * context、key或meta-data为空时返回null。
     */
    public static String readMetaData(Context context, String key) {
        if (null == context || TextUtils.isEmpty(key))
            return null;

        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager)
                return null;
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (null == applicationInfo)
                return null;

            Bundle bundle = applicationInfo.metaData;
            if (null == bundle)
                return null;

            // Bundle.getString returns null for entries that are not strings, so a numeric or
            // boolean meta-data value ends up as "" here.
            value = bundle.getString(key);
            if (null == value)
                return "";

            // Example: a stored "x123" gives "123". A one-character value gives "". An empty
            // stored string makes substring throw; the catch below then leaves value as "", and
            // that is returned.
            value = value.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isFloatViewShown(Context context) {
        // The value is checked after its first character is removed, so the manifest must hold one
        // extra leading character before "true".
        String isShowFloatViewStr = readMetaData(context, "OK_SHOW_FLOAT_VIEW");
        // Missing or null config means shown. Only a present value other than exactly "true"
        // (case-sensitive) hides the view.
        if (TextUtils.isEmpty(isShowFloatViewStr)) {
            return true;
        }
        if (isShowFloatViewStr.equals("true")) {
            return true;
        }
        return false;
    }

    public static boolean isDebug(Context context) {
        String debugStr = readMetaData(context, "OK_DEBUG");
        // Unlike isFloatViewShown, this compares case-insensitively and defaults to false.
        if (!TextUtils.isEmpty(debugStr) && "true".equalsIgnoreCase(debugStr)) {
            return true;
        }
        return false;
    }

    public static String getGameId(Context context) {
        return readMetaData(context, "OK_GAME_ID");
    }

    public static String getAdSdkName(Context context) {
        return readMetaData(context, "OK_ADSDK_NAME");
    }

    public static String getAdId(Context context) {
        // Short-circuits on the cached value; an empty or null cache falls through and resolves
        // again.
        if (!TextUtils.isEmpty(adIdValue)) {
            Log.i("dev-test", "1 getOkAdId: currentAdidValue -> " + adIdValue);
            return adIdValue;
        }
        String sdkName = getAdSdkName(context);
        if (!TextUtils.isEmpty(sdkName)) {
            if ("TouTiaoActionSDK".equals(sdkName)) {
                try {
                    // The reader class is looked up by reflection, so there is no compile-time
                    // dependency. If the class is absent, the exception is caught and control
                    // reaches the OK_ADID fallback below.
                    Class ChannelInfoActivity = Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    Method getChannel = ChannelInfoActivity.getDeclaredMethod("getChannel", Context.class);
                    String channel = (String) getChannel.invoke(null, context);
                    if (null != channel) {
                        adIdValue = channel;
                        Log.i("dev-test", "getOkAdId: getChannel -> " + adIdValue);

                        // Only for the "cycps" platform (case-insensitive) is the channel used as
                        // a meta-data key. Raw readMetaDataString is used there, so the mapped
                        // value keeps its first character.
                        if ("cycps".equalsIgnoreCase(getPlatform(context))) {
                            // 以channel作为meta-data的名称查询对应的adid
                            String cyChannelJson = readMetaDataString(context, adIdValue);
                            if (!TextUtils.isEmpty(cyChannelJson)) {
                                Log.i("cycps", "cyChannelJson -> " + cyChannelJson);
                                // cyChannelJson 不为空
                                adIdValue = cyChannelJson;
                                Log.i("cycps", "currentAdidValue -> " + adIdValue);
                                return adIdValue;
                            } else {
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + adIdValue);
                                // With no mapping, a channel containing "_" is replaced by the
                                // processed OK_ADID value. Example: channel "a_b" gives OK_ADID,
                                // while channel "abc" is returned as is.
                                if (adIdValue.contains("_")) {
                                    adIdValue = readMetaData(context, "OK_ADID");
                                    Log.i("cycps", "头条的值带有_，返回包的adid ： -> " + adIdValue);
                                } else {
                                    Log.i("cycps", "头条的值没有带_，返回头条SDK拿到的channel ： -> " + adIdValue);
                                    if (!TextUtils.isEmpty(adIdValue)) {
                                        return adIdValue;
                                    }
                                }
                                // Reached only on the "_" branch. Flow continues to the final
                                // emptiness check, which re-reads OK_ADID if the value is still
                                // empty.
                                Log.i("cycps", "配置文件没有匹配的值 ： -> " + adIdValue);
                            }
                        }
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            // This is a separate if, not an else-if. Its channel is cached unmodified, and any
            // exception is caught, not just the reflective ones.
            if ("OkGDTActionSDK".equals(sdkName)) {
                try {
                    Class GDTChannelInfoActivity = Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
                    Method gdtGetChannel = GDTChannelInfoActivity.getDeclaredMethod("getChannel", Context.class);
                    String gdtChannel = (String) gdtGetChannel.invoke(null, context);
                    if (null != gdtChannel) {
                        adIdValue = gdtChannel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Last fallback. readMetaData can return null (no context or no meta-data bundle), so
        // getAdId can return null, and a null cache is retried on the next call.
        if (TextUtils.isEmpty(adIdValue)) {
            adIdValue = readMetaData(context, "OK_ADID");
        }
        Log.i("dev-test", "2 getOkAdId: currentAdidValue -> " + adIdValue);
        return adIdValue;
    }

    public static String getPlatform(Context context) {
        return readMetaData(context, "OK_PLATFORM");
    }

    public static boolean isSdkEnabled(Context context) {
        // Enabled only when the status string equals "true" in any case. Null or empty means
        // disabled.
        String isSdkEnable = com.obmetro.sdk.config.SdkStatus.get(context).getStatus();
        if (!TextUtils.isEmpty(isSdkEnable)) {
            if ("True".equalsIgnoreCase(isSdkEnable)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVideoPath(Context context) {
        // Uses the raw reader, so any non-empty value, even one character, counts as present.
        String videoPath = readMetaDataString(context, "OK_VIDEO_PATH");
        if (!TextUtils.isEmpty(videoPath)) {
            return true;
        }
        return false;
    }

    public static String getKsAppId(Context context) {
        return readMetaData(context, "KS_APP_ID");
    }

    public static String getKsAppName(Context context) {
        return readMetaData(context, "KS_APP_NAME");
    }

    public static String getRebateLevel(Context context) {
        return readMetaData(context, "OK_REBATE_LEVEL");
    }

    public static String getTouTiaoAppId(Context context) {
        return readMetaData(context, "TOU_TIAO_APP_ID");
    }

    public static String getBaiduActionSetId(Context context) {
        return readMetaData(context, "BAIDU_ACTION_SET_ID");
    }

    public static String getBaiduSecretKey(Context context) {
        return readMetaData(context, "BAIDU_SECRET_KEY");
    }

    public static String getUcAdAppId(Context context) {
        return readMetaData(context, "UC_AD_APP_ID");
    }

    public static String getUcAdAppName(Context context) {
        return readMetaData(context, "UC_AD_APP_NAME");
    }
    public static String getGdtAppSecretKey(Context context) {
        return readMetaData(context, "GDT_APP_SECRET_KEY");
    }

    public static int getBaiduPayWeights(Context context) {
        // Parses the processed string, so a stored "x3" gives 3. Non-numeric text throws
        // NumberFormatException to the caller; a missing value gives weight 1.
        String weightsStr = readMetaData(context, "BAIDU_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(weightsStr)) {
            return Integer.parseInt(weightsStr);
        } else {
            return 1;
        }
    }

    public static int getGdtPayWeights(Context context) {
        // Same rules as getBaiduPayWeights: first character dropped, default 1, and parse errors
        // are thrown.
        String weightsStr = readMetaData(context, "GDT_PAY_WEIGHTS");
        if (!TextUtils.isEmpty(weightsStr)) {
            return Integer.parseInt(weightsStr);
        } else {
            return 1;
        }
    }

    public static String getGdtUserActionSetId(Context context) {
        return readMetaData(context, "GDT_USER_ACTION_SET_ID");
    }

    //     是否需要动态申请sd卡的写权限
    public static String getNotRequireWritePermission(Context context) {
        // Returns the processed string, not a boolean; callers decide how to read it.
        return readMetaData(context, "OK_NOT_REQUIRE_WRITE_PERMISSION");
    }
}
