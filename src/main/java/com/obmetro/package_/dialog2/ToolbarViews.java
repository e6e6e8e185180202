/*
 * Interface exposing six header views (title and account texts, the close button and three more
 * views), the type ContentHostBase.getHeader returns.
 */
package com.obmetro.package_.dialog2;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface ToolbarViews {
    TextView getUserCenterText();

    ImageButton getCloseButton();

    ImageView getCustomerIcon();

    TextView getIdText();

    ImageView getRebateIcon();

    TextView getAccountText();
}
