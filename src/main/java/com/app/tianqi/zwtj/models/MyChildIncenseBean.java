/*
 * Plain mutable holder for one selectable option, with nine string fields each exposed through a
 * getter and setter and no checks. Unlike the response classes it does not extend BaseEntry, so
 * its values are set field by field by whichever code builds it.
 */
package com.app.tianqi.zwtj.models;

/**
 * 上香选择的一项
 */
public class MyChildIncenseBean {

    private String incenseImageUrl;
    private String incenseName;
    private String type;
    private String desc;
    private String cid;
    /**
     * The price and its id are two separate strings with nothing tying them together, so setting
     * one leaves the other unchanged.
     */
    private String incensePrice;
    private String incensePriceId;
    private String shopId;
    /**
     * A string, not a number; any unit or parsing is left to the caller.
     */
    private String duration;

    public String getIncenseImageUrl() {
        return incenseImageUrl;
    }

    public void setIncenseImageUrl(String incenseImageUrl) {
        this.incenseImageUrl = incenseImageUrl;
    }

    public String getIncenseName() {
        return incenseName;
    }

    public void setIncenseName(String incenseName) {
        this.incenseName = incenseName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getIncensePrice() {
        return incensePrice;
    }

    public void setIncensePrice(String incensePrice) {
        this.incensePrice = incensePrice;
    }

    public String getIncensePriceId() {
        return incensePriceId;
    }

    public void setIncensePriceId(String incensePriceId) {
        this.incensePriceId = incensePriceId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
