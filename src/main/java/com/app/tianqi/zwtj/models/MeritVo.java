/*
 * Maps a response whose content is a list of entries, each with descriptive strings and a nested
 * list of id/price pairs (CatBean). No field has a setter, so values come in by reflection or from
 * within the class.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 功德箱
 */
public class MeritVo extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String type;
        private String id;
        private String desc;
        /**
         * num and sur_num are both strings, so a caller comparing them as counts must parse them,
         * and a null from an unassigned field would fail there.
         */
        private String num;
        private String sur_num;
        private String shop_name;
        private String shop_img;
        private List<CatBean> cat;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getNum() {
            return num;
        }

        public String getSur_num() {
            return sur_num;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_img() {
            return shop_img;
        }

        public List<CatBean> getCat() {
            return cat;
        }

        public static class CatBean {

            private String id;
            private String price;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
