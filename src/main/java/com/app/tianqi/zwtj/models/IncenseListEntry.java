/*
 * Holds a response whose content is a list of entries, each with shop text fields and its own list
 * of cat options. Reading a price means walking getContent, one entry, getCat and then one
 * CatBean; the outer list, an entry's cat list or any field may be null.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 香的列表
 */
public class IncenseListEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String shop_img;
        private String shop_name;
        private String type;
        private String desc;
        private String cid;
        private List<CatBean> cat;

        public String getShop_img() {
            return shop_img;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getCid() {
            return cid;
        }

        public List<CatBean> getCat() {
            return cat;
        }

        public static class CatBean {

            private String price;
            private String id;
            /**
             * Each option holds its own shopid String alongside id; no object reference back to
             * the enclosing ContentBean exists.
             */
            private String shopid;
            private String duration;

            public String getPrice() {
                return price;
            }

            public String getId() {
                return id;
            }

            public String getShopid() {
                return shopid;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
