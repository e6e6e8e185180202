/*
 * Abstract view group whose header and content-frame getters return null unless a subclass
 * overrides them.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.widget.FrameLayout;

import com.obmetro.package_.base.BaseViewGroup;

public abstract class ContentHostBase extends BaseViewGroup {
    public ContentHostBase(Context context) {
        super(context);
    }

    public ToolbarViews getHeader() {
        return null;
    }

    public FrameLayout getContentLayout() {
        return null;
    }
}
