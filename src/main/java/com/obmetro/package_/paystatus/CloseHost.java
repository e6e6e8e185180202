/*
 * Mutable holder; the public field stays null until a caller assigns it.
 */
package com.obmetro.package_.paystatus;

import android.support.v4.app.Fragment;

/**
 * Holds the pay-status screen whose activity PayStatusCloseListener finishes.
 */
public class CloseHost {
    public Fragment fragment;
}
