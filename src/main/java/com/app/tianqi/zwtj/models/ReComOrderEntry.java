/*
 * Maps a combined-order response: content has a currency_type, a total_ptice string and a list of
 * item records (ShopinfoBean), each with its own price. Nothing here checks that the item prices
 * add up to the total; the values are kept as assigned.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 组合下单
 */
public class ReComOrderEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String currency_type;
        private String total_ptice;
        private List<ShopinfoBean> shopinfo;

        public String getCurrency_type() {
            return currency_type;
        }

        public String getTotal_ptice() {
            return total_ptice;
        }

        public List<ShopinfoBean> getShopinfo() {
            return shopinfo;
        }

        /**
         * Each item carries its own bucket_type and shopid strings; getters only, so items are
         * read-only to callers.
         */
        public static class ShopinfoBean {

            private String bucket_type;
            private String shopid;
            private String shop_name;
            private String desc;
            private String shop_img;
            private String price;

            public String getBucket_type() {
                return bucket_type;
            }

            public String getShopid() {
                return shopid;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getDesc() {
                return desc;
            }

            public String getShop_img() {
                return shop_img;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
