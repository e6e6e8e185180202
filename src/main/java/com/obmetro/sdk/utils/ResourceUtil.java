/*
 * Looks resources up by name instead of by generated id, delegating to ResourceUtil2, and adds
 * small view helpers built on those lookups. Several methods are aliases of one another. The
 * generic a reads a named attribute from an AttributeSet. It resolves a resource reference when
 * there is one and otherwise reads the literal value.
 */
package com.obmetro.sdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obmetro.package_.activate.ResourceUtil2;

/**
 * 按名称查找资源，取自 ResourceUtil2
 */
public class ResourceUtil {

    public static int getIdIdentifier(Context context, String name) {
        return ResourceUtil2.getIdResId(context, name);
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return ResourceUtil2.getLayoutResId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return getLayoutIdentifier(context, name);
    }

    public static int h(Context context, String name) {
        return getLayoutIdentifier(context, name);
    }

    public static int getDrawableIdentifer(Context context, String name) {
        return ResourceUtil2.getDrawableResId(context, name);
    }

    public static int getStringIdentifer(Context context, String name) {
        return ResourceUtil2.getStringResId(context, name);
    }

    public static int getStyleIdentifier(Context context, String name) {
        return ResourceUtil2.getResourceId(context, "style", name);
    }

    public static int getStyleId(Context context, String name) {
        return getStyleIdentifier(context, name);
    }

    public static int b(Context context, String name) {
        return getStyleIdentifier(context, name);
    }

    public static String getString(Context context, String name) {
        return ResourceUtil2.getStringValue(context, name);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    public static View findView(View view, String name) {
        // The id is looked up in the view's own context; if no view under this one has that id,
        // findViewById returns null.
        return view.findViewById(getIdIdentifier(view.getContext(), name));
    }

    public static View findViewByName(View view, String name) {
        return findView(view, name);
    }

    public static View inflate(Context context, int layoutId) {
        // With a null parent, the root's layout_ attributes in the XML are not applied, so the
        // caller sets layout params when adding the view.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * 按属性名从 AttributeSet 读取自定义属性，未设置时返回 defValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T a(Context context, AttributeSet attrs, String attrName, Class<T> type, T defValue) {
        // Null attributes, as with views built in code, give defValue.
        if (attrs == null) {
            return defValue;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            // Attributes are matched by plain name without comparing the namespace, and the first
            // match decides the result.
            if (!attrName.equals(attrs.getAttributeName(i))) {
                continue;
            }
            // A value of 0 means the attribute holds a literal instead of a resource reference.
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (type == android.graphics.drawable.Drawable.class) {
                // A drawable attribute given as a literal, such as a color value, has no resource
                // id and falls back to defValue.
                return resId == 0 ? defValue : (T) context.getResources().getDrawable(resId);
            } else if (type == Boolean.class) {
                return (T) Boolean.valueOf(resId == 0 ? attrs.getAttributeBooleanValue(i, (Boolean) defValue)
                        : context.getResources().getBoolean(resId));
            } else if (type == String.class) {
                // Without a reference the raw attribute text is returned; "@string/x" instead
                // resolves through resources.
                return (T) (resId == 0 ? attrs.getAttributeValue(i) : context.getResources().getString(resId));
            }
            // Any other type, such as Integer, returns defValue even when the attribute is set.
            return defValue;
        }
        return defValue;
    }
}
