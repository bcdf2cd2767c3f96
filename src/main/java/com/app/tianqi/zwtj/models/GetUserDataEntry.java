/*
 * Holds a response whose content carries two text fields, headicon and nickname, read through
 * getContent() and then the matching getter; either may be null.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 融云会话中对方的资料
 */
public class GetUserDataEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String headicon;
        private String nickname;

        public String getHeadicon() {
            return headicon;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
