/*
 * A bare holder whose public request field stays null until assigned.
 */
package com.obmetro.package_.customersupport;

import android.support.v4.app.Fragment;

/**
 * Holds the screen whose activity ServiceInfoObserver switches to the next screen.
 */
public class ServiceInfoLoader {
    public Fragment request;
}
