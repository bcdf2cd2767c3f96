/*
 * Carries the content of a response: a single desc string, read through getContent().getDesc().
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 读完经书
 */
public class BookEndEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
