/*
 * Init options: a debug flag with a getter and setter, and a gift notify url that only has a
 * getter here.
 */
package com.obmetro.sdk.entity;

/**
 * desc   : 初始化参数实体
 */

public class OkInitEntity {

    private boolean debug;
    private String giftNotifyUrl;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getGiftNotifyUrl() {
        return giftNotifyUrl;
    }

}
