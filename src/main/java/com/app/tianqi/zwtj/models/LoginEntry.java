/*
 * Holds a response nested as content, then member, then twelve String fields. Reaching a value
 * takes getContent().getMember() before the field getter, and either step returns null when that
 * level is absent. No setters exist, so the member data stays as loaded.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 登录
 */
public class LoginEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private MemberBean member;

        public MemberBean getMember() {
            return member;
        }

        public static class MemberBean {

            private String uid;
            /**
             * sessionid and token are separate fields; nothing here relates or checks them, and
             * both may be null.
             */
            private String sessionid;
            private String inactive;
            private String token;
            private String sex;
            /**
             * birthday is kept as the received text; no date parsing or format check happens here.
             */
            private String birthday;
            private String headicon;
            private String username;
            /**
             * isvip, appvip, inactive and isopen are Strings rather than booleans, so tests on
             * them must compare their text.
             */
            private String isvip;
            private String appvip;
            private String yuanfen;
            private String isopen;

            public String getUid() {
                return uid;
            }

            public String getSessionid() {
                return sessionid;
            }

            public String getInactive() {
                return inactive;
            }

            public String getToken() {
                return token;
            }

            public String getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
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

            public String getAppvip() {
                return appvip;
            }

            public String getYuanfen() {
                return yuanfen;
            }

            public String getIsopen() {
                return isopen;
            }
        }
    }
}
