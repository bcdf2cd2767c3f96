/*
 * Does not extend BaseEntry; its nested ListBean exposes only an icon string.
 */
package com.app.tianqi.zwtj.models;

/**
 * 测算分类
 */
public class CeSuanListEntry {

    public static class ContentBean {

        public static class ListBean {

            private String icon;

            public String getIcon() {
                return icon;
            }
        }
    }
}
