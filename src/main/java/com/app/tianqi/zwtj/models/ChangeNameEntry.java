/*
 * Wraps a response whose content holds a single username string, read through
 * getContent().getUsername(); nothing in this class sets it.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 修改昵称
 */
public class ChangeNameEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String username;

        public String getUsername() {
            return username;
        }
    }
}
