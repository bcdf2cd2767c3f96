/*
 * Maps a response whose content pairs one category (icon, name, about) with a list of entries in
 * marsterlist. Each entry is a flat set of strings, including status, grade, ordernum and fans, so
 * sorting or ranking them as numbers means parsing in the caller. Every field is private with a
 * getter only, and getContent, getCategory and getMarsterlist can each return null if never
 * assigned.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 分类下的大师
 */
public class ServiceEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private CategoryBean category;
        private List<MarsterlistBean> marsterlist;

        public CategoryBean getCategory() {
            return category;
        }

        public List<MarsterlistBean> getMarsterlist() {
            return marsterlist;
        }

        public static class CategoryBean {

            private String icon;
            private String name;
            private String about;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getAbout() {
                return about;
            }
        }

        /**
         * status is a string and this class defines no valid values for it, so callers comparing
         * it must match the exact text they expect.
         */
        public static class MarsterlistBean {

            private String id;
            private String icon;
            private String name;
            private String title;
            private String desc;
            private String status;
            private String grade;
            private String ordernum;
            private String fans;

            public String getId() {
                return id;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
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

            public String getOrdernum() {
                return ordernum;
            }

            public String getFans() {
                return fans;
            }
        }
    }
}
