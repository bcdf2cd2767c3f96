/*
 * Ranking response model: content holds a single rank string and a list of entries. Each entry
 * carries uid, id, apt, username, desc, wish_count, isbless and headicon as strings, plus a
 * nickname list of strings.
 */
package com.app.tianqi.zwtj.models.custom;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 放生排行
 */
public class SetFreeRankEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * One value for the whole response, not one per entry, since FreelistBean has no rank
         * field.
         */
        private String rank;
        private List<FreelistBean> freelist;

        public String getRank() {
            return rank;
        }

        public List<FreelistBean> getFreelist() {
            return freelist;
        }

        public static class FreelistBean {

            private String uid;
            private String id;
            private String apt;
            private String username;
            private String desc;
            /**
             * A count held as a string, so arithmetic on it needs a parse first.
             */
            private String wish_count;
            /**
             * A flag kept as text, so callers compare its string value.
             */
            private String isbless;
            private String headicon;
            private List<String> nickname;

            public String getUid() {
                return uid;
            }

            public String getId() {
                return id;
            }

            public String getApt() {
                return apt;
            }

            public String getUsername() {
                return username;
            }

            public String getDesc() {
                return desc;
            }

            public String getWish_count() {
                return wish_count;
            }

            public String getIsbless() {
                return isbless;
            }

            public String getHeadicon() {
                return headicon;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }
    }
}
