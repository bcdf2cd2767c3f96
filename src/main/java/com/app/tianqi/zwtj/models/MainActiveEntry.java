/*
 * Holds a response nested as content, then active, then six String fields.
 * getContent().getActive() can be null at either step, so callers check both before reading a
 * field.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 首页活动弹窗
 */
public class MainActiveEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private ActiveBean active;

        public ActiveBean getActive() {
            return active;
        }

        public static class ActiveBean {

            /**
             * open is a String, not a boolean; deciding on it means comparing its text, and
             * calling a method on a null value throws.
             */
            private String open;
            private String id;
            private String active_name;
            private String active_content;
            private String h5;
            private String img;

            public String getOpen() {
                return open;
            }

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

            public String getImg() {
                return img;
            }
        }
    }
}
