/*
 * Holds an order result whose content pairs an int code with an order number string.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 下单结果
 */
public class BuySuccessEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Unlike in BuyGodServiceEntry, code is an int here and defaults to 0.
         */
        private int code;
        private String ordernum;

        public int getCode() {
            return code;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
