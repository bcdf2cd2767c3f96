/*
 * Carries the result of a birthday change. Content holds solar, lunar and display forms of the
 * birthday, plus a type and a leap flag, all as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 修改生日
 */
public class ChangeBirthdayEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String solar_birthday;
        private String lunar_birthday;
        private String birthday_string;
        private String birtyday_type;
        /**
         * The flag is a String, not a boolean, so callers compare its text.
         */
        private String isleap;

        public String getSolar_birthday() {
            return solar_birthday;
        }

        public String getLunar_birthday() {
            return lunar_birthday;
        }

        public String getBirthday_string() {
            return birthday_string;
        }

        public String getBirtyday_type() {
            return birtyday_type;
        }

        public String getIsleap() {
            return isleap;
        }
    }
}
