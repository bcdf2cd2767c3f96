/*
 * Maps a ranking response: content holds a list of ranked entries (randlist), a single entry
 * (randone), a small rank summary and two flag strings, is_get and is_incense. randlist entries
 * and randone share most fields (uid, id, headicon, username, burn_date, isbless, nickname). Only
 * randone carries rank as a string, while randlist entries get an int rankicon that callers assign
 * through setRankicon. Each nickname is a list of strings rather than a single name.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 上香排行
 */
public class TempleRankEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<RandlistBean> randlist;
        private String is_get;
        private String is_incense;
        private RandoneBean randone;
        private RankBean rank;

        public List<RandlistBean> getRandlist() {
            return randlist;
        }

        public String getIs_get() {
            return is_get;
        }

        public String getIs_incense() {
            return is_incense;
        }

        public RandoneBean getRandone() {
            return randone;
        }

        public RankBean getRank() {
            return rank;
        }

        public static class RandlistBean {

            /**
             * The class never sets this itself: it reads 0 until a caller assigns it through
             * setRankicon, so code relying on it must set it first.
             */
            private int rankicon;
            private String uid;
            private String id;
            private String headicon;
            private String username;
            private String burn_date;
            private String isbless;
            /**
             * A list, not a single string; it can be null or empty, so callers joining or indexing
             * it must check both.
             */
            private List<String> nickname;

            public int getRankicon() {
                return rankicon;
            }

            public void setRankicon(int rankicon) {
                this.rankicon = rankicon;
            }

            public String getUid() {
                return uid;
            }

            public String getId() {
                return id;
            }

            public String getHeadicon() {
                return headicon;
            }

            public String getUsername() {
                return username;
            }

            public String getBurn_date() {
                return burn_date;
            }

            public String getIsbless() {
                return isbless;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }

        public static class RandoneBean {

            private String uid;
            private String id;
            /**
             * rank is a string here, while RankBean has its own rank string; the two are separate
             * fields, and nothing here keeps them equal.
             */
            private String rank;
            private String isbless;
            private String headicon;
            private String username;
            private String burn_date;
            private List<String> nickname;

            public String getUid() {
                return uid;
            }

            public String getId() {
                return id;
            }

            public String getRank() {
                return rank;
            }

            public String getIsbless() {
                return isbless;
            }

            public String getHeadicon() {
                return headicon;
            }

            public String getUsername() {
                return username;
            }

            public String getBurn_date() {
                return burn_date;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }

        public static class RankBean {

            private String headicon;
            /**
             * Named burn_data, unlike burn_date in the other two beans; the getter follows the
             * field name, so code must call getBurn_data here.
             */
            private String burn_data;
            private String rank;

            public String getHeadicon() {
                return headicon;
            }

            public String getBurn_data() {
                return burn_data;
            }

            public String getRank() {
                return rank;
            }
        }
    }
}
