/*
 * Models a default-address response. Content holds an is_choose string and an AddressBean with id,
 * name, mobile and address strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 默认地址
 */
public class DefaultAddressEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        /**
         * A String flag rather than a boolean, so checks compare its text.
         */
        private String is_choose;
        private AddressBean address;

        public String getIs_choose() {
            return is_choose;
        }

        public AddressBean getAddress() {
            return address;
        }

        public static class AddressBean {

            private String id;
            private String name;
            private String mobile;
            /**
             * Shares its name with the enclosing getter, so the address text is read as
             * content.getAddress().getAddress().
             */
            private String address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
