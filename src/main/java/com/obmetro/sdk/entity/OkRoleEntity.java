/*
 * Game-side role object. Its setters fill the protected fields read through RoleInfo, while
 * userId, power, currency, balance and roleCreateTime stay in this class only. The type set here
 * drives RoleInfo.getReportType, so callers must use one of its exact strings for a report to
 * carry a non-zero type.
 */
package com.obmetro.sdk.entity;

import com.obmetro.package_.pay3.RoleInfo;

/**
 * desc   : 角色实体，游戏传入的角色数据；BOk上报以RoleInfo读取同一份数据
 */

public class OkRoleEntity extends RoleInfo {

    private String userId;
    private String power;
    private String currency;
    private String balance;
    private String roleCreateTime;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    /**
     * For example, setType("create") makes getReportType return 1, while "Create" or any other
     * spelling gives 0.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * currency and balance have setters but no getters; toString is the only place they are read.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        // Lists every field of both classes by hand, so a field added to either class must be
        // added here too before it appears.
        return "OkRoleEntity [roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + ", vipLevel=" + vipLevel
                + ", type=" + type + ", userId=" + userId + ", power=" + power + ", currency=" + currency
                + ", balance=" + balance + ", roleCreateTime=" + roleCreateTime + "]";
    }

}
