/*
 * Holds a response whose content is a list of entries; unlike the other models here, the outer
 * class has setContent, so the whole list can be replaced after loading. Entries have no setters,
 * and here id is a String while nickname is a list of Strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 许愿灯排行
 */
public class LampRankEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Stores the given list reference as is; a later change to that list by the caller also
     * changes this entry's content.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {

        private String uid;
        private String id;
        private String add_time;
        private String wish_desc;
        private String wish_count;
        private String shop_img;
        private String apt;
        private String username;
        private String headicon;
        private String isbless;
        /**
         * A list rather than a single name; it may be null or empty.
         */
        private List<String> nickname;

        public String getUid() {
            return uid;
        }

        public String getId() {
            return id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getWish_desc() {
            return wish_desc;
        }

        public String getWish_count() {
            return wish_count;
        }

        public String getShop_img() {
            return shop_img;
        }

        public String getApt() {
            return apt;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadicon() {
            return headicon;
        }

        public String getIsbless() {
            return isbless;
        }

        public List<String> getNickname() {
            return nickname;
        }
    }
}
