/*
 * Creates objects by class name through reflection and caches the SDK instance in a static map.
 * getMdidSdk looks in that map first and creates the instance only on a miss.
 */
package com.obmetro.package_.pay;

import android.util.Log;

import com.obmetro.package_.sdk.SdkInitializer;

import java.util.HashMap;

public class SdkFactory {
    /**
     * The map is keyed by fully qualified class name and shared by all callers. Only successfully
     * created instances are stored in it.
     */
    public static HashMap<String, Object> instanceCache = new HashMap<>();

    // Instantiates the named class by reflection; null if it cannot be loaded or created.
    public static <T> T createInstance(String className) {
        Class<?> clazz = null;
        Object obj = null;
        try {

            clazz = Class.forName(className);
            // newInstance needs an accessible no-argument constructor. Without one it throws an
            // exception caught below.
            obj =  clazz.newInstance();
        } catch ( ClassNotFoundException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("OkReflectHelper", "getSdkWithReflect: " + e.getMessage());
        }

        // clazz stays null only when the class cannot be found. If the class loads but
        // construction fails, obj is null and that null is returned.
        if(clazz==null) return null;

        // This cast is unchecked, so a wrong type surfaces as ClassCastException where the caller
        // assigns the result.
        return (T) obj;
    }

    public static SdkInitializer getMdidSdk() {
        if (instanceCache.get("com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp") != null) {
            return (SdkInitializer) instanceCache.get("com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp");
        }
        // This cast throws ClassCastException if the loaded class does not implement
        // SdkInitializer.
        SdkInitializer instance = (SdkInitializer) createInstance("com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp");
        // A failed creation is not cached, so every later call tries reflection again.
        if (instance == null) return null;
        instanceCache.put("com.obmetro.selnelix.in.helper.plugin.mdid.OkMdidSdkImp", instance);

        return instance;
    }
}
