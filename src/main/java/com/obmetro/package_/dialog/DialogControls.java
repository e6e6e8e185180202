/*
 * Getters for a dialog's title, subtitle, action text, close button, icon and arrow views, so
 * callers need not know the layout class.
 */
package com.obmetro.package_.dialog;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface DialogControls {

    TextView getTitleText();

    ImageButton getCloseButton();

    ImageView getIconView();

    TextView getSubtitleText();

    ImageView getArrowIcon();

    TextView getActionText();
}
