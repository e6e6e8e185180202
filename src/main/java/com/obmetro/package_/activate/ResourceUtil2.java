/*
 * Resolves resources by name through getIdentifier in the context's own package, using
 * BOkApplication.context when the given context is null. The value getters resolve an id this way
 * and then read the resource. An unknown name yields id 0, and Resources then throws
 * NotFoundException when asked for id 0.
 */
package com.obmetro.package_.activate;

import android.content.Context;

import com.obmetro.selnelix.out.BOkApplication;

public class ResourceUtil2 {

    public static int getStringResId(Context context, String resourceName) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return getResourceId(context, "string", resourceName);
    }

    public static int getDrawableResId(Context context, String resourceName) {
        return findResourceId(context, resourceName, "drawable");
    }

    /**
     * Same lookup as findResourceId with the type and name arguments in the opposite order.
     */
    public static int getResourceId(Context context, String type, String resourceName) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    public static int getIdResId(Context context, String resourceName) {
        return findResourceId(context, resourceName, "id");
    }

    public static int getColorResId(Context context, String resourceName) {
        return getResourceId(context, "color", resourceName);
    }

    public static int getLayoutResId(Context context, String resourceName) {
        return findResourceId(context, resourceName, "layout");
    }

    /**
     * Name comes before type here; getDrawableResId, getIdResId, getLayoutResId, getDimenResId and
     * findStringId all use this form.
     */
    public static int findResourceId(Context context, String resourceName, String type) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return context.getResources().getIdentifier(resourceName, type, context.getPackageName());
    }

    public static int getDimenResId(Context context, String resourceName) {
        return findResourceId(context, resourceName, "dimen");
    }

    public static int findStringId(Context context, String resourceName) {
        return findResourceId(context, resourceName, "string");
    }

    /**
     * Resolves a dimen id and returns getDimension, the value converted to pixels for the current
     * display.
     */
    public static float getDimension2(Context context, String resourceName) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return context.getResources().getDimension(getDimenResId(context, resourceName));
    }

    /**
     * Looks the id up under the color type but reads it with getString.
     */
    public static String getColorString(Context context, String resourceName) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return context.getResources().getString(getColorResId(context, resourceName));
    }

    /**
     * Returns the string text of the named string resource, via getStringResId.
     */
    public static String getStringValue(Context context, String resourceName) {
        if (context == null) {
            context = BOkApplication.context;
        }
        return context.getResources().getString(getStringResId(context, resourceName));
    }
}
