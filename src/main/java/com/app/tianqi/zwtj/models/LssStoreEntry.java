/*
 * Holds a response whose content is a list of entries, each with text fields and its own list of
 * cat options carrying price, id and duration. An entry has both id and cid, and each option has
 * its own id, so three separate identifiers are in play when picking an option.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 放生/点灯的商品
 */
public class LssStoreEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String cid;
        private String shop_name;
        private String shop_img;
        private String desc;
        private List<CatBean> cat;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getDesc() {
            return desc;
        }

        public List<CatBean> getCat() {
            return cat;
        }

        public static class CatBean {

            private String price;
            private String id;
            /**
             * duration is text; a value such as "30" needs parsing before use as a number.
             */
            private String duration;

            public String getPrice() {
                return price;
            }

            public String getId() {
                return id;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
