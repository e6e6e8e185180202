/*
 * Base for home screens built on BaseFormView; its header and content accessors return null unless
 * a subclass overrides them.
 */
package com.obmetro.package_.dialogview;

import android.content.Context;
import android.widget.FrameLayout;

import com.obmetro.package_.widgets.BaseFormView;

public abstract class AbstractHomeView extends BaseFormView {
    public AbstractHomeView(Context context) {
        super(context);
    }

    public UserCenterViews getHeader() {
        return null;
    }

    public FrameLayout getContentLayout() {
        return null;
    }
}
