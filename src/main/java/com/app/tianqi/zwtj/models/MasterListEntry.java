/*
 * Holds a response whose content wraps messagelist, a list of entries with message, id and status
 * as Strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 系统消息
 */
public class MasterListEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<MessagelistBean> messagelist;

        public List<MessagelistBean> getMessagelist() {
            return messagelist;
        }

        public static class MessagelistBean {

            private String message;
            private String id;
            /**
             * status is the only field with a setter in this file, so an entry's status can be
             * changed in place on the stored entry, and every holder of the same list sees the
             * change.
             */
            private String status;

            public String getMessage() {
                return message;
            }

            public String getId() {
                return id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
