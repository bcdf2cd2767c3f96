/*
 * Holds a purchase response whose content gives code, ordernum and desc as strings, and status as
 * an int.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 购买大师服务
 */
public class BuyGodServiceEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String code;
        private String ordernum;
        /**
         * An int, so a missing value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int status;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }
}
