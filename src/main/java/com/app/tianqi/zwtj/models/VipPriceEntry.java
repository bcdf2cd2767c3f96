/*
 * VIP price response model: content gives the price as the string vipmoney and a title string to
 * show with it.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * VIP价格
 */
public class VipPriceEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Price arrives as text, so any arithmetic needs a parse first.
         */
        private String vipmoney;
        private String title;

        public String getVipmoney() {
            return vipmoney;
        }

        public String getTitle() {
            return title;
        }
    }
}
