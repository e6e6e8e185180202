/*
 * Mutable result holder pairing a success flag with a message and a token. The no-argument
 * constructor leaves success false and both strings null, so callers fill it through the setters;
 * the three-argument constructor sets everything at once.
 */
package com.obmetro.sdk.entity;

public class SdkResult {

    private boolean success;
    private String message;
    private String token;

    public SdkResult() {
        super();
    }

    public SdkResult(boolean success, String message, String token) {
        super();
        this.success = success;
        this.message = message;
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSuccess() {
        return success;
    }

}
