/*
 * Response model for the temple hall screen. content carries a msg object, a buddha string, three
 * offering states (incense, flower and fruit), an incenselist of entries, a reddem object with
 * status and desc, and an aid_count string. Every value at the leaves is a String, so any counting
 * or flag test works on text.
 */
package com.app.tianqi.zwtj.models.custom;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 拜佛（寺院大殿）
 */
public class TempleEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private MsgBean msg;
        private String buddha;
        /**
         * incense, flower and fruit all use OfferBean, so each has a status string and a shop_img.
         * Any change to OfferBean changes all three.
         */
        private OfferBean incense;
        private OfferBean flower;
        private OfferBean fruit;
        /**
         * A list of head icons, each with an isaid flag. It is separate from the incense field
         * above, which is a single OfferBean.
         */
        private List<IncenselistBean> incenselist;
        private ReddemBean reddem;
        /**
         * A count kept as text; parse it before doing arithmetic.
         */
        private String aid_count;

        public MsgBean getMsg() {
            return msg;
        }

        public String getBuddha() {
            return buddha;
        }

        public OfferBean getIncense() {
            return incense;
        }

        public OfferBean getFlower() {
            return flower;
        }

        public OfferBean getFruit() {
            return fruit;
        }

        public List<IncenselistBean> getIncenselist() {
            return incenselist;
        }

        public ReddemBean getReddem() {
            return reddem;
        }

        public String getAid_count() {
            return aid_count;
        }

        public static class MsgBean {

            private String message;

            public String getMessage() {
                return message;
            }
        }

        public static class OfferBean {

            /**
             * Status is text, so callers compare its string value rather than a boolean.
             */
            private String status;
            private String shop_img;

            public String getStatus() {
                return status;
            }

            public String getShop_img() {
                return shop_img;
            }
        }

        public static class IncenselistBean {

            private String headicon;
            private String isaid;

            public String getHeadicon() {
                return headicon;
            }

            public String getIsaid() {
                return isaid;
            }
        }

        public static class ReddemBean {

            private String status;
            private String desc;

            public String getStatus() {
                return status;
            }

            public String getDesc() {
                return desc;
            }
        }
    }
}
