/*
 * Holds the data for a page built from eight sections under one ContentBean: single objects
 * (wannianli, yunshi, simiao, hot), flat lists (mypan, yuncheng, zhuangkuang) and a list of lists
 * (zixun). Each section is independent, so one may be null while others are filled, and callers
 * should check each before use. ZhuangkuangBean.onclick is the only field with a setter;
 * everything else can only be read through this API. YunshiBean and its StarBean are the only
 * Serializable types in the file.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 首页
 */
public class IndexPageEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private WannianliBean wannianli;
        private List<MypanBean> mypan;
        private List<YunchengBean> yuncheng;
        private List<ZhuangkuangBean> zhuangkuang;
        private YunshiBean yunshi;
        private SimiaoBean simiao;
        private HotBean hot;
        /**
         * A list of lists: the outer index picks a group and the inner index an item, so
         * getZixun().get(1).get(0) is the first item of the second group; an inner list may be
         * empty even when the outer one is not.
         */
        private List<List<ZixunBean>> zixun;

        public WannianliBean getWannianli() {
            return wannianli;
        }

        public List<MypanBean> getMypan() {
            return mypan;
        }

        public List<YunchengBean> getYuncheng() {
            return yuncheng;
        }

        public List<ZhuangkuangBean> getZhuangkuang() {
            return zhuangkuang;
        }

        public YunshiBean getYunshi() {
            return yunshi;
        }

        public SimiaoBean getSimiao() {
            return simiao;
        }

        public HotBean getHot() {
            return hot;
        }

        public List<List<ZixunBean>> getZixun() {
            return zixun;
        }

        public static class WannianliBean {

            private String lunarinfo;
            private String lunardate;
            private String date;
            private String day;
            /**
             * yi and ji are separate lists of text and need not have the same size.
             */
            private List<String> yi;
            private List<String> ji;

            public String getLunarinfo() {
                return lunarinfo;
            }

            public String getLunardate() {
                return lunardate;
            }

            public String getDate() {
                return date;
            }

            public String getDay() {
                return day;
            }

            public List<String> getYi() {
                return yi;
            }

            public List<String> getJi() {
                return ji;
            }
        }

        public static class MypanBean {

            private String icon;

            public String getIcon() {
                return icon;
            }
        }

        public static class YunchengBean {

            /**
             * score is text; comparing scores as Strings puts "100" before "99", so parse before
             * ranking.
             */
            private String score;
            private String name;

            public String getScore() {
                return score;
            }

            public String getName() {
                return name;
            }
        }

        public static class ZhuangkuangBean {

            /**
             * A primitive boolean, so an absent value reads as false rather than null; it is the
             * one field in this file that callers can change after loading, through setOnclick.
             */
            private boolean onclick;
            private String icon;
            private String name;
            private String id;

            public boolean isOnclick() {
                return onclick;
            }

            public void setOnclick(boolean onclick) {
                this.onclick = onclick;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }

        /**
         * Serializable together with its nested StarBean; serializing a YunshiBean succeeds only
         * if the runtime List held in star is itself serializable, since the List interface does
         * not require it.
         */
        public static class YunshiBean implements Serializable {

            private List<StarBean> star;
            private String xingzuo;
            private String time;
            private String icon;

            public List<StarBean> getStar() {
                return star;
            }

            public String getXingzuo() {
                return xingzuo;
            }

            public String getTime() {
                return time;
            }

            public String getIcon() {
                return icon;
            }

            public static class StarBean implements Serializable {

                private String name;
                /**
                 * starnum is a String; a value like "4" must be parsed to an int before being used
                 * as a count.
                 */
                private String starnum;

                public String getName() {
                    return name;
                }

                public String getStarnum() {
                    return starnum;
                }
            }
        }

        public static class SimiaoBean {

            /**
             * A field named simiao inside SimiaoBean; getSimiao here returns this String, which
             * differs from ContentBean.getSimiao, where the whole SimiaoBean is returned.
             */
            private String simiao;
            private String desc;
            private String simiaoid;

            public String getSimiao() {
                return simiao;
            }

            public String getDesc() {
                return desc;
            }

            public String getSimiaoid() {
                return simiaoid;
            }
        }

        public static class HotBean {

            private String icon;
            private String name;
            private String title;
            private String grade;
            private String id;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getGrade() {
                return grade;
            }

            public String getId() {
                return id;
            }
        }

        public static class ZixunBean {

            private String url;
            /**
             * This content is a String field of ZixunBean and is unrelated to
             * IndexPageEntry.content, which holds the ContentBean.
             */
            private String content;
            private String desc;
            private String sicon;
            private String icon;

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getDesc() {
                return desc;
            }

            public String getSicon() {
                return sicon;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
