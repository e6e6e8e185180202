/*
 * Accessors through which callers reach a user-center header's text views, close button and icons
 * without knowing its class.
 */
package com.obmetro.package_.dialogview;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public interface UserCenterViews {
    TextView getUserCenterText();

    ImageButton getCloseButton();

    ImageView getCustomerIcon();

    TextView getIdText();

    ImageView getRebateIcon();

    TextView getAccountText();
}
