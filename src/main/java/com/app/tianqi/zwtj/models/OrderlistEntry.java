/*
 * Maps a response whose content holds a list of records plus three summary strings: longyu,
 * yuanfen and rmb. Each record's value and time are strings, so sorting or summing them needs
 * parsing by the caller. All fields are read-only from outside and null until assigned.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 账单
 */
public class OrderlistEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<OrderlistBean> orderlist;
        private String longyu;
        private String yuanfen;
        private String rmb;

        public List<OrderlistBean> getOrderlist() {
            return orderlist;
        }

        public String getLongyu() {
            return longyu;
        }

        public String getYuanfen() {
            return yuanfen;
        }

        public String getRmb() {
            return rmb;
        }

        /**
         * Has getters only, so a record cannot be edited after it is built except by reflection.
         */
        public static class OrderlistBean {

            private String content;
            private String time;
            private String currency;
            private String value;
            private String type;

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getCurrency() {
                return currency;
            }

            public String getValue() {
                return value;
            }

            public String getType() {
                return type;
            }
        }
    }
}
