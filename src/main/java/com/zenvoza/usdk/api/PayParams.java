/*
 * Mutable bean for one payment request: every field has a plain getter and setter, no field is
 * checked or converted on the way in, and toString prints all nine fields in declaration order.
 * Other code fills it and reads it back field by field.
 */
package com.zenvoza.usdk.api;

/**
 * 支付参数，price 以元为单位
 */
public class PayParams {
    /**
     * The amount is a whole int, so fractions cannot be held; it stays 0 if never set.
     */
    private int price;
    /**
     * Every String field below stays null until its setter runs.
     */
    private String orderId;
    private String roleId;
    private String roleName;
    private String ext1;
    private String ext2;
    private String serverId;
    private String serverPayData;
    private String flagMsg;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }

    public String getFlagMsg() {
        return flagMsg;
    }

    public void setFlagMsg(String flagMsg) {
        this.flagMsg = flagMsg;
    }

    /**
     * Unset fields show as the text null, and serverPayData and flagMsg are printed in full, so
     * the output is as long as they are.
     */
    @Override
    public String toString() {
        return "PayParams{price=" + price + ", orderId=" + orderId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", ext1=" + ext1 + ", ext2=" + ext2 + ", serverId=" + serverId
                + ", serverPayData=" + serverPayData + ", flagMsg=" + flagMsg + "}";
    }
}
