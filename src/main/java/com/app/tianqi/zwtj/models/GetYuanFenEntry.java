/*
 * Holds a response whose content carries a single text field, integral; it stays a String, so
 * numeric use needs parsing by the caller.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 缘分值
 */
public class GetYuanFenEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String integral;

        public String getIntegral() {
            return integral;
        }
    }
}
