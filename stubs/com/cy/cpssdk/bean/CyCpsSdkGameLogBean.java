/*
 * Stand-in for the CPS SDK's role report: plain values.
 */
package com.cy.cpssdk.bean;

public class CyCpsSdkGameLogBean {
    private String playerId, playerName, serverId, serverName, vipLevel, openId, level;
    private int power, firstAmount, totalAmount, type;
    private long playerTime;

    public void setPlayerId(String playerId) { this.playerId = playerId; }

    public void setPlayerName(String playerName) { this.playerName = playerName; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public void setOpenId(String openId) { this.openId = openId; }

    public void setLevel(String level) { this.level = level; }

    public void setPower(int power) { this.power = power; }

    public void setFirstAmount(int firstAmount) { this.firstAmount = firstAmount; }

    public void setTotalAmount(int totalAmount) { this.totalAmount = totalAmount; }

    public void setType(int type) { this.type = type; }

    public void setPlayerTime(long playerTime) { this.playerTime = playerTime; }
}
