/*
 * Abstract form-layout base whose widget-set and container accessors both return null until a
 * subclass overrides them.
 */
package com.obmetro.package_.login4;

import android.content.Context;
import android.widget.FrameLayout;

import com.obmetro.package_.sms.BaseFormLayout;

public abstract class AbstractSimplePanel extends BaseFormLayout {

        public AbstractSimplePanel(Context context) {
            super(context);
        }

        public LoginWidgets getWidgets() {
            return null;
        }

        public FrameLayout getContainer() {
            return null;
        }

    }
