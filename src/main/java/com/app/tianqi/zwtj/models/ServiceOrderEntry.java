/*
 * Maps an order reply whose content has three strings, order, status and desc; the class only
 * exposes them and gives status no fixed set of values.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 服务下单
 */
public class ServiceOrderEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String order;
        private String status;
        private String desc;

        public String getOrder() {
            return order;
        }

        public String getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }
    }
}
