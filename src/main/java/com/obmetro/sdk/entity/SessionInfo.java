/*
 * Mutable session record with no constructor, so every field starts at its Java default until a
 * setter runs: 0 for code, time, status and level, and null for token and nickname. Getters return
 * whatever was last set, with no validation or conversion.
 */
package com.obmetro.sdk.entity;

public class SessionInfo {

    private int code;
    private long time;
    private String token;
    private int status;
    private String nickname;
    private int level;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public long getTime() {
        return time;
    }
}
