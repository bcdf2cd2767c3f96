/*
 * Maps a response whose content carries session data (sessionid, uid, token) and profile fields
 * (headicon, username, isvip), all strings with getters only.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 注册
 */
public class RegEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String sessionid;
        private String uid;
        /**
         * Returned as-is by getToken(); nothing here stores, copies or clears it, so its lifetime
         * depends on callers.
         */
        private String token;
        private String headicon;
        private String username;
        private String isvip;

        public String getSessionid() {
            return sessionid;
        }

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getHeadicon() {
            return headicon;
        }

        public String getUsername() {
            return username;
        }

        public String getIsvip() {
            return isvip;
        }
    }
}
