/*
 * Address-list response model: content is a list of address records, each carrying id, name,
 * mobile, address and choose as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class UserAddressListEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Implements Serializable, so a single record can be put into an Intent or Bundle as a
     * Serializable extra. Every field is a String, so nothing else has to be serializable.
     */
    public static class ContentBean implements Serializable {

        private String id;
        private String name;
        private String mobile;
        private String address;
        private String choose;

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

        public String getChoose() {
            return choose;
        }
    }
}
