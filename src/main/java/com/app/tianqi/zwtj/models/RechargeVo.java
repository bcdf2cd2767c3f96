/*
 * Maps a response whose content holds a usercoin string and a list of coinconfig options, each
 * pairing money with coin plus an id, an image and an is_pay flag.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 充值
 */
public class RechargeVo extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CoinconfigBean> coinconfig;
        private String usercoin;

        public List<CoinconfigBean> getCoinconfig() {
            return coinconfig;
        }

        public String getUsercoin() {
            return usercoin;
        }

        public static class CoinconfigBean {

            private String money;
            private String id;
            private String coin;
            private String img_url;
            /**
             * An int rather than a string, so when it is never assigned it reads as 0 instead of
             * null.
             */
            private int is_pay;

            public String getMoney() {
                return money;
            }

            public String getId() {
                return id;
            }

            public String getCoin() {
                return coin;
            }

            public String getImg_url() {
                return img_url;
            }

            public int getIs_pay() {
                return is_pay;
            }
        }
    }
}
