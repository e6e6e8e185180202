/*
 * Read-only view of one payment for the pay centre. The subclass's setters fill the protected
 * fields; this class adds only the channel and the starting activity. Getter names differ from
 * field names in places: getOrderId reads gamecno, getLevel reads roleLevel and getVip reads
 * vipLevel.
 */
package com.obmetro.package_.pay3;

import android.content.Context;

/**
 * One payment as the pay centre sees it. The game's data is held once, by the subclass
 * OkPayEntity under its own names; this class reads it under the names the pay centre uses.
 */
public class PayInfo {

    protected String productId;
    protected String productName;
    protected String gamecno;
    protected String roleId;
    protected String roleName;
    protected String roleLevel;
    protected String serverId;
    protected String serverName;
    protected String extraData;
    protected String channel;
    protected String vipLevel;
    /** The activity that started the payment; set by the facade. */
    private Context context;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /** The game's own order id. */
    public String getOrderId() {
        // Same field that OkPayEntity exposes as getGamecno.
        return gamecno;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Besides the context, this is the only field that this class itself lets callers set.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVip() {
        return vipLevel;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        // Prints gamecno under the label orderId, matching the getter rather than the field name.
        return "PayInfo [productId=" + productId + ", productName=" + productName + ", orderId=" + gamecno
                + ", roleId=" + roleId + ", roleName=" + roleName + ", level=" + roleLevel + ", serverId="
                + serverId + ", serverName=" + serverName + ", extraData=" + extraData + ", channel="
                + channel + ", vip=" + vipLevel + "]";
    }
}
