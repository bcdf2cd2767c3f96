/*
 * Holds a detail response that extends BaseEntry. Its single content block carries a lock flag, a
 * coin string, zhuxing and gongwei strings, and a ZhufudescBean with text and an image for both
 * zhuxing and fuxing. It also carries three lists: zhuxing descriptions, fuxing descriptions and
 * tuijianinfo items. Each tuijianinfo item holds a total price, a description, an id, zhishu and a
 * list of ShopinfoBean entries, each with an image and a price. The classes have only getters and
 * setters, so callers walk from content to a list to an item's fields.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

public class MeasureXXDetailEntry extends BaseEntry {

    /**
     * Null until set, and every nested value is read through it.
     */
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private ZhufudescBean zhufudesc;
        /**
         * A string, so any numeric use needs parsing by the caller.
         */
        private String coin;
        private String zhuxing;
        private String gongwei;
        /**
         * An int, so it reads as 0 when never set; what other values mean is left to callers.
         */
        private int is_lock;
        /**
         * Each of the three lists may be null when never set; no empty-list default is given.
         */
        private List<ZhuxingdescBean> zhuxingdesc;
        private List<FuxingdescBean> fuxingdesc;
        private List<TuijianinfoBean> tuijianinfo;

        public int getIs_lock() {
            return is_lock;
        }

        public void setIs_lock(int is_lock) {
            this.is_lock = is_lock;
        }

        public String getZhuxing() {
            return zhuxing;
        }

        public void setZhuxing(String zhuxing) {
            this.zhuxing = zhuxing;
        }

        public String getGongwei() {
            return gongwei;
        }

        public void setGongwei(String gongwei) {
            this.gongwei = gongwei;
        }

        public ZhufudescBean getZhufudesc() {
            return zhufudesc;
        }

        public void setZhufudesc(ZhufudescBean zhufudesc) {
            this.zhufudesc = zhufudesc;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public List<ZhuxingdescBean> getZhuxingdesc() {
            return zhuxingdesc;
        }

        public void setZhuxingdesc(List<ZhuxingdescBean> zhuxingdesc) {
            this.zhuxingdesc = zhuxingdesc;
        }

        public List<FuxingdescBean> getFuxingdesc() {
            return fuxingdesc;
        }

        public void setFuxingdesc(List<FuxingdescBean> fuxingdesc) {
            this.fuxingdesc = fuxingdesc;
        }

        public List<TuijianinfoBean> getTuijianinfo() {
            return tuijianinfo;
        }

        public void setTuijianinfo(List<TuijianinfoBean> tuijianinfo) {
            this.tuijianinfo = tuijianinfo;
        }

        /**
         * A single object, not a list, holding both the zhuxing and the fuxing text and image.
         */
        public static class ZhufudescBean {

            private String zhuxing_desc;
            private String zhuxing_img;
            private String fuxing_desc;
            private String fuxing_img;

            public String getZhuxing_desc() {
                return zhuxing_desc;
            }

            public void setZhuxing_desc(String zhuxing_desc) {
                this.zhuxing_desc = zhuxing_desc;
            }

            public String getZhuxing_img() {
                return zhuxing_img;
            }

            public void setZhuxing_img(String zhuxing_img) {
                this.zhuxing_img = zhuxing_img;
            }

            public String getFuxing_desc() {
                return fuxing_desc;
            }

            public void setFuxing_desc(String fuxing_desc) {
                this.fuxing_desc = fuxing_desc;
            }

            public String getFuxing_img() {
                return fuxing_img;
            }

            public void setFuxing_img(String fuxing_img) {
                this.fuxing_img = fuxing_img;
            }
        }

        /**
         * ZhuxingdescBean and FuxingdescBean share xing_title but name their text field
         * differently (desc versus xing_desc), so the two lists cannot be read with one accessor.
         */
        public static class ZhuxingdescBean {

            private String desc;
            private String xing_title;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getXing_title() {
                return xing_title;
            }

            public void setXing_title(String xing_title) {
                this.xing_title = xing_title;
            }
        }

        public static class FuxingdescBean {

            private String xing_desc;
            private String xing_title;

            public String getXing_desc() {
                return xing_desc;
            }

            public void setXing_desc(String xing_desc) {
                this.xing_desc = xing_desc;
            }

            public String getXing_title() {
                return xing_title;
            }

            public void setXing_title(String xing_title) {
                this.xing_title = xing_title;
            }
        }

        public static class TuijianinfoBean {

            /**
             * Prices are strings here and in ShopinfoBean, and nothing checks that total_price
             * equals the sum of the shop item prices.
             */
            private String total_price;
            private String description;
            private String id;
            private String zhishu;
            /**
             * Null until set; each entry is one image-and-price pair.
             */
            private List<ShopinfoBean> shopinfo;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getZhishu() {
                return zhishu;
            }

            public void setZhishu(String zhishu) {
                this.zhishu = zhishu;
            }

            public List<ShopinfoBean> getShopinfo() {
                return shopinfo;
            }

            public void setShopinfo(List<ShopinfoBean> shopinfo) {
                this.shopinfo = shopinfo;
            }

            /**
             * Nested at the third level, so outside code names it
             * ContentBean.TuijianinfoBean.ShopinfoBean.
             */
            public static class ShopinfoBean {

                private String shop_img;
                private String price;


                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getShop_img() {
                    return shop_img;
                }

                public void setShop_img(String shop_img) {
                    this.shop_img = shop_img;
                }
            }
        }
    }
}
