/*
 * Bare holder with one public Fragment field, null until assigned.
 */
package com.obmetro.package_.customersupport;

import android.support.v4.app.Fragment;

/**
 * Holds the screen whose activity ServiceStatusObserver switches to the next screen.
 */
public class ServiceStatusLoader {
    public Fragment request;
}
