/*
 * Maps an order-list response: content holds a list of order records (ListBean), each with
 * order_num, status, type, count, price, pay_time and display strings. ListBean implements
 * Serializable and holds only String fields, so a whole record can be serialized on its own.
 * Nothing here enforces a set of status or type values.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单
 */
public class ShopOrderEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String count;
            private String order_num;
            private String status;
            private String shop_name;
            private String desc;
            /**
             * pay_time and price stay as strings, so callers that format or total them must parse
             * them and allow for null.
             */
            private String pay_time;
            private String price;
            private String type;
            private String shop_img;

            public String getCount() {
                return count;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getStatus() {
                return status;
            }

            public String getShop_name() {
                return shop_name;
            }

            public String getDesc() {
                return desc;
            }

            public String getPay_time() {
                return pay_time;
            }

            public String getPrice() {
                return price;
            }

            public String getType() {
                return type;
            }

            public String getShop_img() {
                return shop_img;
            }
        }
    }
}
