/*
 * Wraps a BaseEntry response with a content object that holds the current and total bead counts,
 * both as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 念珠数
 */
public class BeadEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * Stored as a String, so callers must parse it before doing any arithmetic.
         */
        private String current_bead;
        private String all_bead;

        public String getCurrent_bead() {
            return current_bead;
        }

        public String getAll_bead() {
            return all_bead;
        }
    }
}
