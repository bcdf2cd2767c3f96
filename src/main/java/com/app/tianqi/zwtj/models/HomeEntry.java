/*
 * Holds a response whose ContentBean declares no fields of its own, only the nested CategrayBean
 * type.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;

/**
 * 首页分类
 */
public class HomeEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Serializable, so instances can go through Java object serialization; both of its fields
         * are Strings, which serialize as well.
         */
        public static class CategrayBean implements Serializable {

            private String name;
            private String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }
}
