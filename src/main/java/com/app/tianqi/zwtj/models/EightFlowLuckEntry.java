/*
 * Models a response whose content holds one LiunianinfoBean. It has a havedata flag, a desc, two
 * image strings cimg and simg, a siyun list of title and desc pairs, and a list of time entries.
 * All values are strings reached through getters, and no field in the file has a setter.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字流年
 */
public class EightFlowLuckEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private LiunianinfoBean liunianinfo;

        public LiunianinfoBean getLiunianinfo() {
            return liunianinfo;
        }

        public static class LiunianinfoBean {

            /**
             * A String flag, not a boolean, so callers compare its text.
             */
            private String havedata;
            private String desc;
            private String cimg;
            private String simg;
            private List<SiyunBean> siyun;
            private List<ListBean> list;

            public String getHavedata() {
                return havedata;
            }

            public String getDesc() {
                return desc;
            }

            public String getCimg() {
                return cimg;
            }

            public String getSimg() {
                return simg;
            }

            public List<SiyunBean> getSiyun() {
                return siyun;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class SiyunBean {

                private String title;
                private String desc;

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }
            }

            /**
             * Has the same three fields as ListBean and ListBeanX in EightLifeLuckEntry but is its
             * own type, so a list of one cannot be assigned to a list of the other.
             */
            public static class ListBean {

                /**
                 * time is a String, so ordering by time needs parsing; the list keeps the order in
                 * which it was filled.
                 */
                private String time;
                private String time_desc;
                private String yunshi;

                public String getTime() {
                    return time;
                }

                public String getTime_desc() {
                    return time_desc;
                }

                public String getYunshi() {
                    return yunshi;
                }
            }
        }
    }
}
