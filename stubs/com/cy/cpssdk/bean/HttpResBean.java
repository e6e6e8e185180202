/*
 * Stand-in for the CPS SDK's report result: a code (0 = accepted) and a message.
 */
package com.cy.cpssdk.bean;

public class HttpResBean {
    private final int code;
    private final String msg;

    public HttpResBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
