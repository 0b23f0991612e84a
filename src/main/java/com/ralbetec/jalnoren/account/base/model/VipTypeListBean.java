/*
 * Holds one VIP entry as six raw String properties with plain getters and setters and no checks,
 * so flags, times and IDs all need parsing by the caller.
 */
package com.ralbetec.jalnoren.account.base.model;

/**
 *  vip数据
 */

public class VipTypeListBean {

    /**
     * Field names keep their capital first letter; Gson, when it maps this class, matches JSON
     * keys to field names as written, so renaming a field changes the key it reads.
     */
    private String IsBase;
    private String VipExpiry;
    private String VipType;
    private String VipStartTime;
    private String VipEndTime;
    private String VipRightsID;

    public String getIsBase() {
        return IsBase;
    }

    public void setIsBase(String IsBase) {
        this.IsBase = IsBase;
    }

    public String getVipExpiry() {
        return VipExpiry;
    }

    public void setVipExpiry(String VipExpiry) {
        this.VipExpiry = VipExpiry;
    }

    public String getVipType() {
        return VipType;
    }

    public void setVipType(String VipType) {
        this.VipType = VipType;
    }

    public String getVipStartTime() {
        return VipStartTime;
    }

    public void setVipStartTime(String VipStartTime) {
        this.VipStartTime = VipStartTime;
    }

    public String getVipEndTime() {
        return VipEndTime;
    }

    public void setVipEndTime(String VipEndTime) {
        this.VipEndTime = VipEndTime;
    }

    public String getVipRightsID() {
        return VipRightsID;
    }

    public void setVipRightsID(String VipRightsID) {
        this.VipRightsID = VipRightsID;
    }
}
