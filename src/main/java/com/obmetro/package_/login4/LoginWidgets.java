/*
 * A read-only set of a login panel's title, back button, logo, subtitle, icon and hint views, as
 * returned by AbstractSimplePanel.getWidgets.
 */
package com.obmetro.package_.login4;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface LoginWidgets {
        public TextView getTitleView();
        public ImageButton getBackButton();
        public ImageView getLogoImage();
        public TextView getSubtitleView();
        public ImageView getIconView();
        public TextView getHintView();
    }
