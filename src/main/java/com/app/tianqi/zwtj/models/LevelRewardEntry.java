/*
 * Holds a response whose content is a list of entries, each with id, name and coin as Strings and
 * is_get as an int.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 等级奖励
 */
public class LevelRewardEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String id;
        /**
         * A primitive int, so a missing value reads as 0.
         */
        private int is_get;
        private String name;
        private String coin;

        public String getId() {
            return id;
        }

        public int getIs_get() {
            return is_get;
        }

        public String getName() {
            return name;
        }

        public String getCoin() {
            return coin;
        }
    }
}
