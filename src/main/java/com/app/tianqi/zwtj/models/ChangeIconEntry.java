/*
 * Wraps a response whose content holds a single headicon string, read through
 * getContent().getHeadicon(); nothing in this class sets it.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 修改头像
 */
public class ChangeIconEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String headicon;

        public String getHeadicon() {
            return headicon;
        }
    }
}
