/*
 * Holds a response whose content joins three parts: a list of catelist items, one masterinfo
 * object and an attention string. attention on ContentBean and orderstatus on CatelistBean are the
 * only fields with setters, so they are the two values callers can change in place after loading.
 * Because getters return the stored objects, a change made through one reference shows up for
 * every other holder of the same entry.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 大师详情（服务）
 */
public class GodServiceslEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CatelistBean> catelist;
        private MasterinfoBean masterinfo;
        /**
         * Mutable through setAttention; nothing here checks the value passed in.
         */
        private String attention;

        public List<CatelistBean> getCatelist() {
            return catelist;
        }

        public MasterinfoBean getMasterinfo() {
            return masterinfo;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
        }

        public static class CatelistBean {

            /**
             * Mutable through setOrderstatus for each item separately, so updating one item leaves
             * the others in the list untouched.
             */
            private String orderstatus;
            private String cid;
            private String mid;
            private String currency_type;
            /**
             * Kept as text; a value like "9.9" must be parsed before any arithmetic.
             */
            private String price;
            private String name;
            private String desc;
            private String icon;

            public String getOrderstatus() {
                return orderstatus;
            }

            public void setOrderstatus(String orderstatus) {
                this.orderstatus = orderstatus;
            }

            public String getCid() {
                return cid;
            }

            public String getMid() {
                return mid;
            }

            public String getCurrency_type() {
                return currency_type;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }
        }

        public static class MasterinfoBean {

            private String name;
            /**
             * headericon and icon are two distinct fields; neither falls back to the other here.
             */
            private String headericon;
            private String icon;
            private String desc;
            private String status;
            private String grade;

            public String getName() {
                return name;
            }

            public String getHeadericon() {
                return headericon;
            }

            public String getIcon() {
                return icon;
            }

            public String getDesc() {
                return desc;
            }

            public String getStatus() {
                return status;
            }

            public String getGrade() {
                return grade;
            }
        }
    }
}
