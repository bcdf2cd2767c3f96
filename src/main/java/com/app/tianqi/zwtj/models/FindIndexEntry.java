/*
 * Holds a response whose content carries two lists, shop and calculate, each of a different item
 * type. Both item types have cattype and img_url, but they are distinct classes, so code that
 * treats them alike must handle each type separately. Every field is a String.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 发现首页
 */
public class FindIndexEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * The two lists are read independently; one may be null or empty while the other has
         * items.
         */
        private List<ShopBean> shop;
        private List<CalculateBean> calculate;

        public List<ShopBean> getShop() {
            return shop;
        }

        public List<CalculateBean> getCalculate() {
            return calculate;
        }

        public static class ShopBean {

            private String cattype;
            private String img_url;

            public String getCattype() {
                return cattype;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class CalculateBean {

            private String desc;
            private String img_url;
            private String name;
            private String type;
            private String cattype;
            /**
             * target_url is held exactly as received; no format check happens here.
             */
            private String target_url;

            public String getDesc() {
                return desc;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getCattype() {
                return cattype;
            }

            public String getTarget_url() {
                return target_url;
            }
        }
    }
}
