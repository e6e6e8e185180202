/*
 * Abstract form-layout base whose title, subtitle, content-layout and config accessors all return
 * null here, so a subclass must override any accessor its callers depend on.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obmetro.package_.sms.BaseFormLayout;

public abstract class AbstractLoginPanel extends BaseFormLayout {

        public AbstractLoginPanel(Context context) {
            super(context);
        }

        public TextView getTitleView() {
            return null;
        }

        public TextView getSubtitleView() {
            return null;
        }

        public FrameLayout getContentLayout() {
            return null;
        }

        public AccountLoginPageView getConfig() {
            return null;
        }

    }
