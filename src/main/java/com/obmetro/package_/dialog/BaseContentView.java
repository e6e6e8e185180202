/*
 * Abstract panel base whose four accessors for the header, real-name view and lists return null
 * here, so callers get a child only from a subclass that overrides them, as ContentView does.
 */
package com.obmetro.package_.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obmetro.package_.base.BaseViewGroup;

public abstract class BaseContentView extends BaseViewGroup {
    public BaseContentView(Context context) {
        super(context);
    }

    public RoleInfoView getHeaderView() { return null; }

    public RealNameInputView getRealNameView() { return null; }

    public RecyclerView getTopList() { return null; }
    
    public RecyclerView getBottomList() { return null; }
}
