/*
 * Plain data holder for one user's profile. The outer object only wraps a ContentBean, and every
 * profile value lives in that nested bean, which has one getter and one setter per field. Nothing
 * here checks or converts values. Fields such as isvip, isleap, coin, nowvalue and allvalue are
 * declared as String, so callers compare or parse them as text.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

public class UserInfoEntry {

    /**
     * Null until setContent is called. Every profile value is reached through getContent(), so
     * callers must check this for null before reading fields.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * A static nested class, so it can be created on its own without an outer UserInfoEntry
     * instance.
     */
    public static class ContentBean {
        /**
         * Declared apart from the other fields but handled the same way: a String with a plain
         * getter and setter.
         */
        private String unreward;

        public String getUnreward() {
            return unreward;
        }

        public void setUnreward(String unreward) {
            this.unreward = unreward;
        }

        private String username;
        private String sex;
        private String headicon;
        /**
         * The birthday fields (type, leap flag, display string, solar and lunar dates) are stored
         * side by side. No setter keeps them consistent with each other, so whoever fills the bean
         * must set them together.
         */
        private String birthday_type;
        private String isleap;
        private String birthday_string;
        private String solar_birthday;
        private String lunar_birthday;
        private String coin;
        private String mid;
        private String isvip;
        private String yuanfen;
        private String appvip;
        private String othname;
        private String nowvalue;
        private String allvalue;
        /**
         * The only primitive field. It defaults to 0 when never set, while every String field
         * defaults to null.
         */
        private int unread_count;
        private List<String> nickname;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeadicon() {
            return headicon;
        }

        public void setHeadicon(String headicon) {
            this.headicon = headicon;
        }

        public String getBirthday_type() {
            return birthday_type;
        }

        public void setBirthday_type(String birthday_type) {
            this.birthday_type = birthday_type;
        }

        public String getIsleap() {
            return isleap;
        }

        public void setIsleap(String isleap) {
            this.isleap = isleap;
        }

        public String getBirthday_string() {
            return birthday_string;
        }

        public void setBirthday_string(String birthday_string) {
            this.birthday_string = birthday_string;
        }

        public String getSolar_birthday() {
            return solar_birthday;
        }

        public void setSolar_birthday(String solar_birthday) {
            this.solar_birthday = solar_birthday;
        }

        public String getLunar_birthday() {
            return lunar_birthday;
        }

        public void setLunar_birthday(String lunar_birthday) {
            this.lunar_birthday = lunar_birthday;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getIsvip() {
            return isvip;
        }

        public void setIsvip(String isvip) {
            this.isvip = isvip;
        }

        public String getYuanfen() {
            return yuanfen;
        }

        public void setYuanfen(String yuanfen) {
            this.yuanfen = yuanfen;
        }

        public String getAppvip() {
            return appvip;
        }

        public void setAppvip(String appvip) {
            this.appvip = appvip;
        }

        public String getOthname() {
            return othname;
        }

        public void setOthname(String othname) {
            this.othname = othname;
        }

        public String getNowvalue() {
            return nowvalue;
        }

        public void setNowvalue(String nowvalue) {
            this.nowvalue = nowvalue;
        }

        public String getAllvalue() {
            return allvalue;
        }

        public void setAllvalue(String allvalue) {
            this.allvalue = allvalue;
        }

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }

        /**
         * Returns the stored list reference itself, not a copy, so changes made by the caller show
         * up in the bean.
         */
        public List<String> getNickname() {
            return nickname;
        }

        /**
         * Stores the caller's list reference as given. Later changes to that list are seen through
         * getNickname().
         */
        public void setNickname(List<String> nickname) {
            this.nickname = nickname;
        }
    }
}
