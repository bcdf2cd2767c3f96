/*
 * Holds a response whose content is a list of entries, each with nine String fields and an int id.
 * wish_count and isbless have setters, so callers can update an entry in place after loading;
 * because getContent returns the stored list, the change is seen by anything else holding that
 * list.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 许愿灯
 */
public class LampListEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String headicon;
        private String apt;
        private String username;
        private String add_time;
        private String wish_desc;
        private String shop_img;
        /**
         * A String, so raising the count means parse, add and format: "12" becomes 12, then 13,
         * stored back as "13" through setWish_count.
         */
        private String wish_count;
        private String isbless;
        private String uid;
        /**
         * A primitive int, so a missing value reads as 0 rather than null.
         */
        private int id;

        public String getHeadicon() {
            return headicon;
        }

        public String getApt() {
            return apt;
        }

        public String getUsername() {
            return username;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getWish_desc() {
            return wish_desc;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getWish_count() {
            return wish_count;
        }

        public void setWish_count(String wish_count) {
            this.wish_count = wish_count;
        }

        public String getIsbless() {
            return isbless;
        }

        public void setIsbless(String isbless) {
            this.isbless = isbless;
        }

        public String getUid() {
            return uid;
        }

        public int getId() {
            return id;
        }
    }
}
