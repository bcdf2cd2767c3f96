/*
 * Models a large response whose content groups seven parts: wuxing, paipan, info, shishen,
 * shensha, dashi and a tuijianinfo list, each read through its own getter. Three nested types,
 * PaipanBean, InfoBean and TuijianinfoBean, declare nothing and take all their members from
 * classes in HoroscopeEntry and MeasureXXDetailEntry. Its ShishenBean is in turn extended by
 * EightCharacterEntry, so changes to it carry over there.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字
 */
public class EightCharactersEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private WuxingBean wuxing;
        private PaipanBean paipan;
        private InfoBean info;
        private ShishenBean shishen;
        private ShenshaBean shensha;
        private DashiBean dashi;
        private List<TuijianinfoBean> tuijianinfo;

        public WuxingBean getWuxing() {
            return wuxing;
        }

        public PaipanBean getPaipan() {
            return paipan;
        }

        public InfoBean getInfo() {
            return info;
        }

        public ShishenBean getShishen() {
            return shishen;
        }

        public ShenshaBean getShensha() {
            return shensha;
        }

        public DashiBean getDashi() {
            return dashi;
        }

        public List<TuijianinfoBean> getTuijianinfo() {
            return tuijianinfo;
        }

        public static class WuxingBean {

            private List<WuContentBean> content;
            private String topmsg;

            public List<WuContentBean> getContent() {
                return content;
            }

            public String getTopmsg() {
                return topmsg;
            }
        }

        /**
         * Sits beside WuxingBean in ContentBean rather than inside it, although only WuxingBean's
         * content list uses it here.
         */
        public static class WuContentBean {

            private String name;
            private String msg;

            public String getName() {
                return name;
            }

            public String getMsg() {
                return msg;
            }
        }

        /**
         * Superclass of EightCharacterEntry.ContentBeanX.ShishenBean, so renaming or removing a
         * getter here also removes it from that subclass.
         */
        public static class ShishenBean {

            private String miaoshu;
            private String img;
            private List<DescBean> desc;

            public String getMiaoshu() {
                return miaoshu;
            }

            public String getImg() {
                return img;
            }

            public List<DescBean> getDesc() {
                return desc;
            }

            /**
             * Each DescBean pairs a name with a list of jieshi strings, and that list is returned
             * without copying.
             */
            public static class DescBean {

                private String name;
                private List<String> jieshi;

                public String getName() {
                    return name;
                }

                public List<String> getJieshi() {
                    return jieshi;
                }
            }
        }

        public static class ShenshaBean {

            private String toptitle;
            private String icon;
            /**
             * Both lists use the same ShaBean type, so one handler can process either list; only
             * the getter chosen tells them apart.
             */
            private List<ShaBean> bazhishensha;
            private List<ShaBean> bazhixiongsha;

            public String getToptitle() {
                return toptitle;
            }

            public String getIcon() {
                return icon;
            }

            public List<ShaBean> getBazhishensha() {
                return bazhishensha;
            }

            public List<ShaBean> getBazhixiongsha() {
                return bazhixiongsha;
            }

            public static class ShaBean {

                private String name;
                private String msg;

                public String getName() {
                    return name;
                }

                public String getMsg() {
                    return msg;
                }
            }
        }

        /**
         * Holds three plain strings, desc, shengxiao and que, with no nested types.
         */
        public static class DashiBean {

            private String desc;
            private String shengxiao;
            private String que;

            public String getDesc() {
                return desc;
            }

            public String getShengxiao() {
                return shengxiao;
            }

            public String getQue() {
                return que;
            }
        }

        /**
         * Declares no members, so every getter comes from HoroscopeEntry.ContentBean.PaipanBean,
         * and changing that class changes this one.
         */
        public static class PaipanBean extends HoroscopeEntry.ContentBean.PaipanBean {
        }

        /**
         * Like PaipanBean, this class takes all its members from
         * HoroscopeEntry.ContentBean.InfoBean.
         */
        public static class InfoBean extends HoroscopeEntry.ContentBean.InfoBean {
        }

        /**
         * Takes every member from MeasureXXDetailEntry.ContentBean.TuijianinfoBean; the list
         * holding these items is returned as stored.
         */
        public static class TuijianinfoBean extends MeasureXXDetailEntry.ContentBean.TuijianinfoBean {
        }
    }
}
