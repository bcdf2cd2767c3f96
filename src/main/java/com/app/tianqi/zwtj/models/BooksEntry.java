/*
 * Models a book list response. Content holds a list of BooklistBean items, each with name, icon,
 * id, zhuyin and createtime strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 藏经阁
 */
public class BooksEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<BooklistBean> booklist;

        public List<BooklistBean> getBooklist() {
            return booklist;
        }

        /**
         * Serializable without a declared serialVersionUID, so Java derives one from the class
         * shape. Changing its fields breaks reading objects that were written before the change.
         */
        public static class BooklistBean implements Serializable {

            private String name;
            private String icon;
            private String id;
            private String zhuyin;
            private String createtime;

            public String getName() {
                return name;
            }

            /**
             * name is the only field here with a setter, so it is the one value callers can alter
             * after creation.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getZhuyin() {
                return zhuyin;
            }

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
