/*
 * Response model for the activity list, adding a list of ContentBean entries to the shared result
 * and desc.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 活动列表
 */
public class ActiveEntry extends BaseEntry {

    /**
     * Stays null when the response carries no content, so check it before iterating.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String id;
        private String active_name;
        private String active_content;
        private String h5;
        private String active_img;
        /**
         * Kept as a string; nothing in this class interprets its values.
         */
        private String status;

        public String getId() {
            return id;
        }

        public String getActive_name() {
            return active_name;
        }

        public String getActive_content() {
            return active_content;
        }

        public String getH5() {
            return h5;
        }

        public String getActive_img() {
            return active_img;
        }

        public String getStatus() {
            return status;
        }
    }
}
