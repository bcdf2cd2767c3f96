/*
 * Order response model whose content carries a single payinfo string.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

/**
 * 支付宝下单
 */
public class ZhifuBaoEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String payinfo;

        public String getPayinfo() {
            return payinfo;
        }
    }
}
