/*
 * Mutable order handed to KWSDKHost.pay. HostTest expects the plugin to receive its eight fields
 * as JSON under the same names, except that amount is sent as productPrice. Fields left unset stay
 * null, or 0 for the amount, as in AdapterTest's empty orders.
 */
package com.weldatra.sdk.host;

/**
 * 订单信息: what the game hands to KWSDKHost.pay; the amount is in yuan.
 */
public class OrderInfo {
    private String productName;
    /**
     * Yuan as a double, passed on unchanged: HostTest's 6.5 reaches the plugin as productPrice
     * 6.5, not as fen.
     */
    private double amount;
    private String productDesc;
    /**
     * Text the game attaches to its order, such as the example's "order-1".
     */
    private String extendInfo;
    private String gameServerId;
    private String serverName;
    private String roleId;
    private String roleName;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
