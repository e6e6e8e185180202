/*
 * Loads plugin SDK implementations by fully qualified class name through reflection. It keeps each
 * successfully created instance in a static map keyed by that name, so later calls return the same
 * object. Both getters follow one path: look in the cache, otherwise create through
 * createSdkInstance, cache only a non-null result, and return it.
 */
package com.obmetro.sdk.utils.reflect;

import android.util.Log;

import com.obmetro.package_.sdk.SdkInitializer;
import com.obmetro.sdk.plugin.qiyu.OkQiyuSdk;

import java.util.HashMap;

/**
 * 反射工具类
 *
 */
public class OkReflectHelper {

    private final static String TAG = "OkReflectHelper";
    private static HashMap<String, Object> sdkCache = new HashMap<>();

    /**
     * Needs a public no-argument constructor; each of the three caught failures is logged and
     * yields null. The cast to T is unchecked, so a wrong type surfaces as a ClassCastException at
     * the caller's cast instead.
     */
    private static <T> T createSdkInstance(String className) {
        Class<?> clazz = null;
        T obj = null;
        try {
            clazz = Class.forName(className);
            obj = (T) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e(TAG, "getSdkWithReflect: " + e.getMessage());
        }
        return clazz != null ? obj : null;
    }

    public static SdkInitializer getMdidSdk() {
        SdkInitializer mdid = null;
        String className = "com.obmetro.sdk.plugin.mdid.OkMdidSdkImp";
        // A missing plugin is never put in the cache, so each call repeats the reflective lookup.
        if (sdkCache.get(className) != null) {
            mdid = (SdkInitializer) sdkCache.get(className);
        } else if (null == mdid) {
            mdid = (SdkInitializer) createSdkInstance(className);
            if (mdid == null) {
                mdid = null;
            } else {
                sdkCache.put(className, mdid);
            }
        }
        return mdid;
    }

    public static OkQiyuSdk getQiyuSdk() {
        OkQiyuSdk qiyu = null;
        String className = "com.obmetro.sdk.plugin.qiyu.OkQiyuSdkImp";
        if (sdkCache.get(className) != null) {
            qiyu = (OkQiyuSdk) sdkCache.get(className);
        } else if (null == qiyu) {
            qiyu = (OkQiyuSdk) createSdkInstance(className);
            if (qiyu == null) {
                qiyu = null;
            } else {
                sdkCache.put(className, qiyu);
            }
        }
        return qiyu;
    }
}
