/*
 * Maps a task-list response: content holds a reward string and a list of tasks, each with status,
 * icon, a description and tid, all read through getters.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 今日任务
 */
public class TodayTaskEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;
        private String reward;

        public List<ListBean> getList() {
            return list;
        }

        public String getReward() {
            return reward;
        }

        public static class ListBean {

            private String status;
            private String icon;
            /**
             * Gson reads and writes this field under the key desc, so the Java name descX can
             * change freely, but the annotation value must stay desc to keep the mapping.
             */
            @SerializedName("desc")
            private String descX;
            private String tid;

            public String getStatus() {
                return status;
            }

            public String getIcon() {
                return icon;
            }

            public String getDescX() {
                return descX;
            }

            public String getTid() {
                return tid;
            }
        }
    }
}
