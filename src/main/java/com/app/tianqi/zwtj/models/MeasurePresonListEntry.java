/*
 * Holds a response whose content carries two lists: people entries as ListBean and id/name pairs
 * as RelistBean. Every field is private, and most have only getters, so values are assigned by
 * reflection or from inside the class. Callers read them through the chain getContent().getList()
 * or getContent().getRelist(). Getters return the stored list reference itself, so a caller that
 * changes a returned list changes the bean.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 测算的人
 */
public class MeasurePresonListEntry extends BaseEntry {

    /**
     * Null until assigned, so callers must check it before reaching the nested lists.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;
        private List<RelistBean> relist;

        public List<ListBean> getList() {
            return list;
        }

        public List<RelistBean> getRelist() {
            return relist;
        }

        /**
         * Implements Serializable so instances can go through Java serialization, and all its
         * fields are String, which is serializable too. Only id and relation lack setters, so
         * those two keep the values the instance was built with while the rest can be edited in
         * place.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String birthday;
            private String leap;
            private String type;
            private String sex;
            private String username;
            private String relation;

            public String getId() {
                return id;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getLeap() {
                return leap;
            }

            public void setLeap(String leap) {
                this.leap = leap;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getRelation() {
                return relation;
            }
        }

        public static class RelistBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
