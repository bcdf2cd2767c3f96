/*
 * Maps a response whose content is a list of items, each an id, a name and an img_url string,
 * read-only through getters and null until assigned.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 念珠列表
 */
public class ReadBeadEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String img_url;
        private String name;
        private String id;

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }
}
