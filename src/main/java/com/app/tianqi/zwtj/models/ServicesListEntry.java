/*
 * Maps a response whose content lists services (ServiceBean) along with an endtime string and a
 * differ long. Each service carries its price together with its currency_type, plus the ids cid
 * and masterid.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 会话中大师的服务
 */
public class ServicesListEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<ServiceBean> service;
        private String endtime;
        /**
         * A primitive long, so when unassigned it reads as 0, which a caller cannot tell apart
         * from a real 0; endtime, a String, would read as null instead.
         */
        private long differ;

        public List<ServiceBean> getService() {
            return service;
        }

        public String getEndtime() {
            return endtime;
        }

        public long getDiffer() {
            return differ;
        }

        public static class ServiceBean {

            private String status;
            private String icon;
            private String currency_type;
            private String price;
            private String name;
            private String cid;
            private String masterid;
            /**
             * scount is a string like the other fields, so counting code must parse it.
             */
            private String scount;

            public String getStatus() {
                return status;
            }

            public String getIcon() {
                return icon;
            }

            public String getCurrency_type() {
                return currency_type;
            }

            public String getPrice() {
                return price;
            }

            public String getName() {
                return name;
            }

            public String getCid() {
                return cid;
            }

            public String getMasterid() {
                return masterid;
            }

            public String getScount() {
                return scount;
            }
        }
    }
}
