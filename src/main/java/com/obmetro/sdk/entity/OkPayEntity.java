/*
 * Game-side payment object. Its setters fill the protected fields inherited from PayInfo, so the
 * pay centre reads the same values through PayInfo's getters. uid, balance and currency live only
 * here, and PayInfo never sees them.
 */
package com.obmetro.sdk.entity;

import android.text.TextUtils;

import com.obmetro.package_.pay3.PayInfo;

/**
 * desc   : 支付实体，游戏传入的订单数据；BOk支付中心以PayInfo读取同一份数据
 */

public class OkPayEntity extends PayInfo {

    private String uid;
    private String balance;
    private String currency;

    /**
     * 商品id与游戏订单号都不能为空
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so either field unset or empty makes the
        // entity invalid; the other fields are not checked.
        return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(gamecno);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Same value that PayInfo returns from getOrderId.
     */
    public String getGamecno() {
        return gamecno;
    }

    public void setGamecno(String gamecno) {
        this.gamecno = gamecno;
    }

    @Override
    public String toString() {
        // Appends PayInfo's own string, so every payment field shows up alongside uid, balance and
        // currency.
        return "OkPayEntity [uid=" + uid + ", balance=" + balance + ", currency=" + currency + ", "
                + super.toString() + "]";
    }

}
