/*
 * Mutable holder for one BOkUserTable row. Its public fields mirror the seven columns, and
 * UserDaoImpl reads them through the getters when binding and fills them through the setters when
 * mapping a cursor.
 */
package com.obmetro.package_.pay;

public class UserEntity {
    public int id;
    /**
     * The DAO's current-account queries look for rows where this equals 1.
     */
    public int autoLogin;

    public String password;
    public String userName;
    public String token;

    public int loginType;
    /**
     * Stored and read as an int, so any time written here must fit in 32 bits.
     */
    public int updateTime;

    public int getUpdateTime() {
        return updateTime;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        // Prints every field. Strings appear in single quotes, and a null string appears as the
        // text null.
        return "BOkUserEntity{" +
                "id=" + id +
                ", autoLogin=" + autoLogin +
                ", password='" + password + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", loginType=" + loginType +
                ", updateTime=" + updateTime +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
