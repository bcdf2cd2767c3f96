/*
 * Models a response whose content holds one DayunBean: a havedata flag, desc, cimg and simg
 * strings, and two sections, rensheng and xianxing. Each section pairs a desc with a list of time,
 * time_desc and yunshi entries. The two sections use different element classes, ListBean and
 * ListBeanX, which have the same fields but no shared parent.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字大运
 */
public class EightLifeLuckEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private DayunBean dayun;

        public DayunBean getDayun() {
            return dayun;
        }

        public static class DayunBean {

            /**
             * A String flag rather than a boolean, so checks compare its text.
             */
            private String havedata;
            private String desc;
            private String cimg;
            private String simg;
            private RenshengBean rensheng;
            private XianxingBean xianxing;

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

            public RenshengBean getRensheng() {
                return rensheng;
            }

            public XianxingBean getXianxing() {
                return xianxing;
            }

            public static class RenshengBean {

                private String desc;
                private List<ListBean> list;

                public String getDesc() {
                    return desc;
                }

                public List<ListBean> getList() {
                    return list;
                }

                /**
                 * Has the same fields as ListBeanX, yet a List<ListBean> cannot hold ListBeanX
                 * items. Shared display code must accept both types or copy between them.
                 */
                public static class ListBean {

                    /**
                     * time stays a String, and list order is the order in which the elements were
                     * filled.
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

            public static class XianxingBean {

                private String desc;
                private List<ListBeanX> list;

                public String getDesc() {
                    return desc;
                }

                public List<ListBeanX> getList() {
                    return list;
                }

                /**
                 * Kept separate from ListBean, so adding a field to one does not add it to the
                 * other.
                 */
                public static class ListBeanX {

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
}
