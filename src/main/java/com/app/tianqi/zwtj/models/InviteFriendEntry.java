/*
 * Holds a response whose content carries a list of entries plus two top-level Strings, isvip and
 * inum. Each entry has desc, status and id, and two reward lists, vipreward and reward, whose item
 * classes have the same fields but are distinct types, so one cannot be passed where the other is
 * expected.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 邀请好友
 */
public class InviteFriendEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;
        /**
         * isvip is text, not a boolean; comparing with a literal first, as in "1".equals(isvip),
         * avoids a NullPointerException when the field is absent.
         */
        private String isvip;
        private String inum;

        public List<ListBean> getList() {
            return list;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getInum() {
            return inum;
        }

        public static class ListBean {

            private String desc;
            private String status;
            private String id;
            private List<ViprewardBean> vipreward;
            private List<RewardBean> reward;

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public String getId() {
                return id;
            }

            public List<ViprewardBean> getVipreward() {
                return vipreward;
            }

            public List<RewardBean> getReward() {
                return reward;
            }

            public static class ViprewardBean {

                private String type;
                /**
                 * num is text, so summing rewards needs each value parsed; "5" and "3" joined as
                 * Strings give "53", not 8.
                 */
                private String num;

                public String getType() {
                    return type;
                }

                public String getNum() {
                    return num;
                }
            }

            public static class RewardBean {

                private String type;
                private String num;

                public String getType() {
                    return type;
                }

                public String getNum() {
                    return num;
                }
            }
        }
    }
}
