/*
 * Holds an order response whose content gives payinfo, ordernum and pay_time, all as strings read
 * through getters.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 下单（支付宝）
 */
public class CommonOrderEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String payinfo;
        private String ordernum;
        /**
         * Kept as text, so any time arithmetic needs parsing by the caller.
         */
        private String pay_time;

        public String getPayinfo() {
            return payinfo;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getPay_time() {
            return pay_time;
        }
    }
}
