/*
 * Maps a product-list response: content holds a list of ShoplistBean items, each with display
 * strings, stock strings (num, sur_num, buynum) and a nested list of CatBean price options. Both
 * nested beans implement Serializable, so an item and its cat list can travel together through
 * Java serialization. index_type and buynum also have setters, so callers may change them after
 * the item is built; every other field is read-only.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表
 */
public class ShopListEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ShoplistBean> shoplist;

        public List<ShoplistBean> getShoplist() {
            return shoplist;
        }

        public static class ShoplistBean implements Serializable {

            /**
             * An int, so it reads as 0 until it is assigned or set through setIndex_type.
             */
            private int index_type;
            private List<CatBean> cat;
            private String shop_name;
            private String desc;
            private String is_active;
            private String currency_type;
            private String bucket_type;
            private String num;
            private String sur_num;
            /**
             * buynum is the only string field here with a setter, so a caller can overwrite it
             * without touching num or sur_num.
             */
            private String buynum;
            private String list_img;
            private String dis_img;

            public int getIndex_type() {
                return index_type;
            }

            public void setIndex_type(int index_type) {
                this.index_type = index_type;
            }

            public List<CatBean> getCat() {
                return cat;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getDesc() {
                return desc;
            }

            public String getIs_active() {
                return is_active;
            }

            public String getCurrency_type() {
                return currency_type;
            }

            public String getBucket_type() {
                return bucket_type;
            }

            public String getNum() {
                return num;
            }

            public String getSur_num() {
                return sur_num;
            }

            public String getBuynum() {
                return buynum;
            }

            public void setBuynum(String buynum) {
                this.buynum = buynum;
            }

            public String getList_img() {
                return list_img;
            }

            public String getDis_img() {
                return dis_img;
            }

            /**
             * Must stay Serializable: Java serialization of a ShoplistBean walks into its cat
             * list, and a non-serializable element there would throw NotSerializableException.
             */
            public static class CatBean implements Serializable {

                private String shopid;
                private String id;
                private String price;
                /**
                 * price and vip_price are separate strings; choosing between them is left to the
                 * caller.
                 */
                private String vip_price;
                private String duration;

                public String getShopid() {
                    return shopid;
                }

                public String getId() {
                    return id;
                }

                public String getPrice() {
                    return price;
                }

                public String getVip_price() {
                    return vip_price;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }
    }
}
