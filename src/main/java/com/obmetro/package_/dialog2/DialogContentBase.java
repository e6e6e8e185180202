/*
 * Abstract form view declaring getters for two recycler views, a RebateItemView and a
 * RoleInfoView. Each returns null here, so a caller gets a view only from a subclass that
 * overrides it.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.obmetro.package_.dialogview.LogoBarView;
import com.obmetro.package_.widgets.BaseFormView;

public abstract class DialogContentBase extends BaseFormView {
    public DialogContentBase(Context context) {
        super(context);
    }

    public RecyclerView getHeaderRecyclerView() {
        return null;
    }

    public RecyclerView getListRecyclerView() {
        return null;
    }

    public RebateItemView getLogoBarView() {
        return null;
    }

    public RoleInfoView getRoleInfoView() {
        return null;
    }
}
