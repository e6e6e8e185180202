/*
 * Declares getters for the logo bar, content frame and two text views, each returning null here.
 * AccountPanel overrides all four to return its own views.
 */
package com.obmetro.package_.dialog2;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.base.BaseViewGroup;
import com.obmetro.package_.dialogview.LogoBarView;

public abstract class AccountPanelBase extends BaseViewGroup {
    public AccountPanelBase(Context context) {
        super(context);
    }

    public LogoBarView getLogoBar() {
        return null;
    }

    public FrameLayout getContentFrame() {
        return null;
    }

    public TextView getProtocolTextView2() {
        return null;
    }

    public TextView getPrivacyTextView() {
        return null;
    }
}
