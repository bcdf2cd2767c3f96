/*
 * Holds a response whose content wraps a list of entries, each with currency_type, price, id and
 * name as Strings, and no setters.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 大师详情（问答）
 */
public class MasterQuestionEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String currency_type;
            /**
             * price is text; "19.9" must be parsed before arithmetic, and parsing fails on an
             * empty value.
             */
            private String price;
            private String id;
            private String name;

            public String getCurrency_type() {
                return currency_type;
            }

            public String getPrice() {
                return price;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
