/*
 * Wraps three reflective steps, a static call, an instance call and a constructor, so each answers
 * null instead of throwing. Callers chain them, and a null from any step passes through call to
 * the end of the chain. toAmount turns a price string into whole yuan for the reporters.
 */
package com.obmetro.selnelix.in.helper.marketad;

import android.util.Log;

/**
 * Reflection calls into an attribution SDK that may not be packaged. A missing class or method
 * is logged and the call answers null, so nothing is reported.
 */
public class ActionReflect {
    public static final String TAG = "ActionReflect";

    public static Object callStatic(String className, String methodName, Class<?>[] types, Object... args) {
        // Catching Throwable also covers errors thrown inside the target method, which invoke
        // wraps; a void method answers null even on success, so null does not prove a failure.
        try {
            return Class.forName(className).getMethod(methodName, types).invoke(null, args);
        } catch (Throwable e) {
            Log.w(TAG, className + "." + methodName + ": " + e);
            return null;
        }
    }

    public static Object call(Object target, String methodName, Class<?>[] types, Object... args) {
        // A null target from an earlier failed step ends the chain here without logging again.
        if (target == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(methodName, types).invoke(target, args);
        } catch (Throwable e) {
            Log.w(TAG, target.getClass().getName() + "." + methodName + ": " + e);
            return null;
        }
    }

    public static Object newInstance(String className, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className).getConstructor(types).newInstance(args);
        } catch (Throwable e) {
            Log.w(TAG, "new " + className + ": " + e);
            return null;
        }
    }

    /**
     * The integer yuan of a price such as "6", 0 when it is not a number.
     */
    public static int toAmount(String price) {
        try {
            // A decimal such as "6.00", or null, does not parse as an int and yields 0.
            return Integer.parseInt(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
