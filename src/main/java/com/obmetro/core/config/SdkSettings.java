/*
 * Plain holder with public fields; realNameAction starts as an empty string rather than null.
 */
package com.obmetro.core.config;

/**
 * Settings of the SDK. realNameAction "1" asks for the account step after a real-name
 * verification in the rebate centre.
 */
public class SdkSettings {

    public String realNameAction = "";

    public String getRealNameAction() {
        return realNameAction;
    }
}
