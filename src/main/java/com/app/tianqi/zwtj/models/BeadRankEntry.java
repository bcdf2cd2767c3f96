/*
 * Models a ranking response. Content carries a list of ranked entries and a separate RankBean,
 * which has no rankicon, uid, id or isbless. Apart from setRankicon, no code here assigns a field,
 * so each one keeps its default until it is filled from outside the class. Getters hand back the
 * stored references, lists included, without copying them.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 念珠排行
 */
public class BeadRankEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<RandlistBean> randlist;
        private RankBean rank;

        public List<RandlistBean> getRandlist() {
            return randlist;
        }

        public RankBean getRank() {
            return rank;
        }

        public static class RandlistBean {

            /**
             * The only field in this file with a setter, so callers can change it after the entry
             * is built. As an int, it reads 0 when never set.
             */
            private int rankicon;
            private String uid;
            private String id;
            private String headicon;
            private String username;
            /**
             * The count is a String, unlike the int rankicon, so sorting or summing by it needs
             * parsing first.
             */
            private String bead_num;
            private String isbless;
            /**
             * Returned as the stored list itself, so changes made through getNickname alter this
             * entry.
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

            public String getBead_num() {
                return bead_num;
            }

            public String getIsbless() {
                return isbless;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }

        public static class RankBean {

            private List<String> nickname;
            private String headicon;
            private String username;
            private String bead_num;
            private String rank;

            public List<String> getNickname() {
                return nickname;
            }

            public String getHeadicon() {
                return headicon;
            }

            public String getUsername() {
                return username;
            }

            public String getBead_num() {
                return bead_num;
            }

            public String getRank() {
                return rank;
            }
        }
    }
}
