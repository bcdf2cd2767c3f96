/*
 * Holds a response whose content is a list of entries, each with six String fields and int uid and
 * id. wish_count and isbless have setters for in-place updates; the other fields can only be read
 * through this API.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 姻缘树
 */
public class LoveTreeEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String headicon;
        private String username;
        private String add_time;
        /**
         * This content is the entry's own text, distinct from LoveTreeEntry.content, the list that
         * holds the entries.
         */
        private String content;
        private String wish_count;
        private String isbless;
        /**
         * uid and id are primitive ints, so missing values read as 0, unlike the String uid in
         * LampListEntry.
         */
        private int uid;
        private int id;

        public String getHeadicon() {
            return headicon;
        }

        public String getUsername() {
            return username;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getContent() {
            return content;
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

        public int getUid() {
            return uid;
        }

        public int getId() {
            return id;
        }
    }
}
