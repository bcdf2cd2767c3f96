/*
 * Maps a response whose content holds a product list, an is_choose flag string and an address
 * holder that exposes only an id. Each product nests a list of duration/price pairs, so a caller
 * reaches a price as getShoplist().get(i).getCat().get(j).getPrice(). No field has a setter.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 商品（吉祥物）
 */
public class ProductEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ShoplistBean> shoplist;
        private String is_choose;
        /**
         * AddressBean carries only the id; no other address detail is held here.
         */
        private AddressBean address;

        public List<ShoplistBean> getShoplist() {
            return shoplist;
        }

        public String getIs_choose() {
            return is_choose;
        }

        public AddressBean getAddress() {
            return address;
        }

        public static class ShoplistBean {

            private String shop_img;
            private String shop_name;
            private String desc;
            private List<CatBean> cat;

            public String getShop_img() {
                return shop_img;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getDesc() {
                return desc;
            }

            public List<CatBean> getCat() {
                return cat;
            }

            /**
             * Each entry pairs one duration with one price, so index j in cat gives a matching
             * duration and price.
             */
            public static class CatBean {

                private String duration;
                private String price;

                public String getDuration() {
                    return duration;
                }

                public String getPrice() {
                    return price;
                }
            }
        }

        public static class AddressBean {

            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
