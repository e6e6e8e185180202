/*
 * Stand-in for the CPS SDK's payment report: plain values.
 */
package com.cy.cpssdk.bean;

public class CyCpsSdkPayLogBean {
    private String openId, goodsName, goodsId, playerId, playerName, serverId, serverName, level, vipLevel, orderId;
    private int amount;

    public void setOpenId(String openId) { this.openId = openId; }

    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }

    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }

    public void setPlayerId(String playerId) { this.playerId = playerId; }

    public void setPlayerName(String playerName) { this.playerName = playerName; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setLevel(String level) { this.level = level; }

    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public void setAmount(int amount) { this.amount = amount; }
}
