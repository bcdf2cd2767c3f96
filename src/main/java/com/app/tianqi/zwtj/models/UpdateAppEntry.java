/*
 * Version-update response model: content holds the offered version, its info text, a download url
 * and a forced flag, all kept as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 版本更新
 */
public class UpdateAppEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String version;
        private String info;
        private String url;
        /**
         * Kept as text rather than a boolean, so callers must compare its string value themselves.
         */
        private String forced;

        public String getVersion() {
            return version;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }

        public String getForced() {
            return forced;
        }
    }
}
