/*
 * Ranking response model: content pairs a list of ranked entries with a separate myrank entry.
 * RanklistBean and MyrankBean both carry name, practice, othname, icon, appvip and vip as strings
 * and nickname as a list of strings. Only MyrankBean adds a rank field. The two classes have no
 * common supertype, so code that renders both has to read each one's getters separately.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 修行排行
 */
public class XXRankEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Entries hold no rank of their own, so any position shown for them has to come from
         * outside the entry, such as its list order.
         */
        private List<RanklistBean> ranklist;
        /**
         * Same fields as a list entry plus rank, which is kept as a string.
         */
        private MyrankBean myrank;

        public List<RanklistBean> getRanklist() {
            return ranklist;
        }

        public MyrankBean getMyrank() {
            return myrank;
        }

        public static class RanklistBean {

            private String name;
            private String practice;
            private String othname;
            private String icon;
            private String appvip;
            private String vip;
            /**
             * A list of strings rather than a single value, here and in MyrankBean.
             */
            private List<String> nickname;

            public String getName() {
                return name;
            }

            public String getPractice() {
                return practice;
            }

            public String getOthname() {
                return othname;
            }

            public String getIcon() {
                return icon;
            }

            public String getAppvip() {
                return appvip;
            }

            public String getVip() {
                return vip;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }

        public static class MyrankBean {

            private String name;
            private String practice;
            private String othname;
            private String icon;
            private String appvip;
            private String vip;
            /**
             * The only field that MyrankBean has and RanklistBean lacks; it is text, not an int.
             */
            private String rank;
            private List<String> nickname;

            public String getName() {
                return name;
            }

            public String getPractice() {
                return practice;
            }

            public String getOthname() {
                return othname;
            }

            public String getIcon() {
                return icon;
            }

            public String getAppvip() {
                return appvip;
            }

            public String getVip() {
                return vip;
            }

            public String getRank() {
                return rank;
            }

            public List<String> getNickname() {
                return nickname;
            }
        }
    }
}
