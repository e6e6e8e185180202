/*
 * Mutable pair of an int code and a message. The no-argument constructor leaves code at 0 and msg
 * null, and toString prints both, which is how RoleInfoPresent logs failures.
 */
package com.obmetro.sdk.entity;

/**
 * desc   : 错误实体，错误码与错误信息
 */

public class OkError {

    private int code;
    private String msg;

    public OkError() {
        super();
    }

    public OkError(int code, String msg) {
        super();
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "OkError [code=" + code + ", msg=" + msg + "]";
    }

}
