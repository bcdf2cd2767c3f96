/*
 * Holds a response whose content is itself a list of entries rather than an object wrapping a
 * list, so getContent returns List<ContentBean> directly. Each entry carries nine String fields,
 * and any arithmetic or sorting on them needs parsing first.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 大师列表
 */
public class GodListEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String name;
        private String status;
        private String grade;
        private String icon;
        private String title;
        private String desc;
        /**
         * Held as text, so ordering by it as a String puts "10" before "9"; parse before comparing
         * numerically.
         */
        private String ordernum;
        private String fans;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getGrade() {
            return grade;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public String getFans() {
            return fans;
        }
    }
}
