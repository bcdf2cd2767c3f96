/*
 * Response model for the VIP order request: a BaseEntry whose content object carries a code and an
 * order number, both held as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 开通VIP下单
 */
public class UpVipEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String code;
        private String ordernum;

        public String getCode() {
            return code;
        }

        public String getOrdernum() {
            return ordernum;
        }
    }
}
