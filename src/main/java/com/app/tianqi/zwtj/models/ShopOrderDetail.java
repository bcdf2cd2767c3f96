/*
 * Maps an order-detail response. content carries recipient and order strings (name, phone,
 * address, bucket_type, both_name, sex, birth, both_birth, remark) and a list of ListBean entries
 * with desc, add_time and an image. All fields are read-only strings, and any of them is null when
 * unassigned.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 商城订单详情
 */
public class ShopOrderDetail extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ListBean> list;
        private String name;
        private String phone;
        private String address;
        private String bucket_type;
        private String both_name;
        private String sex;
        private String birth;
        /**
         * both_name and both_birth sit beside name and birth as a second set, and nothing here
         * requires the second set to be filled.
         */
        private String both_birth;
        private String remark;

        public List<ListBean> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getBucket_type() {
            return bucket_type;
        }

        public String getBoth_name() {
            return both_name;
        }

        public String getSex() {
            return sex;
        }

        public String getBirth() {
            return birth;
        }

        public String getBoth_birth() {
            return both_birth;
        }

        public String getRemark() {
            return remark;
        }

        public static class ListBean {

            private String desc;
            /**
             * add_time is kept as an unparsed string, so the list stays in whatever order it was
             * assigned in.
             */
            private String add_time;
            private String suppy_img;

            public String getDesc() {
                return desc;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getSuppy_img() {
                return suppy_img;
            }
        }
    }
}
