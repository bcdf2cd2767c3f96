/*
 * Chart response model: ContentBean mixes int fields and one String field with three nested parts.
 * ZhonggongBean holds only strings. The gong list holds GongBean entries, each with five lists of
 * small name or name/color beans and four GongmingBean fields. XiaoxianBean holds three ints.
 * Every getter returns the stored object or list itself, so callers share one instance with every
 * other reader. GongBean, all of its nested types and XiaoxianBean implement Serializable.
 * ContentBean and ZhonggongBean do not.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.io.Serializable;
import java.util.List;

/**
 * 紫微斗数命盘
 */
public class ZWEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * Its int fields read 0 when never set, so a 0 here can't be told apart from a missing value.
     */
    public static class ContentBean {

        private int userlonglinian;
        private int daxian;
        /**
         * This is text while the neighbouring fields are ints. The same name also appears as a
         * String in ZhonggongBean, and the two are separate values.
         */
        private String liunian;
        private int mingong;
        private int liunianmindx;
        private int dayunmindex;
        private int liuyuemindex;
        private int liurimingong;
        private ZhonggongBean zhonggong;
        /**
         * getGong hands out this list itself, so a caller that reorders or edits it changes what
         * every later reader of this bean sees.
         */
        private List<GongBean> gong;
        private XiaoxianBean xiaoxian;

        public int getUserlonglinian() {
            return userlonglinian;
        }

        public int getDaxian() {
            return daxian;
        }

        public String getLiunian() {
            return liunian;
        }

        public int getMingong() {
            return mingong;
        }

        public int getLiunianmindx() {
            return liunianmindx;
        }

        public int getDayunmindex() {
            return dayunmindex;
        }

        public int getLiuyuemindex() {
            return liuyuemindex;
        }

        public int getLiurimingong() {
            return liurimingong;
        }

        public ZhonggongBean getZhonggong() {
            return zhonggong;
        }

        public List<GongBean> getGong() {
            return gong;
        }

        public XiaoxianBean getXiaoxian() {
            return xiaoxian;
        }

        /**
         * Not Serializable, unlike GongBean and XiaoxianBean, so it can't be put into an Intent as
         * a Serializable extra. Every field is a String.
         */
        public static class ZhonggongBean {

            private String username;
            private String usertype;
            private String wuxinju;
            private String date;
            private String nongli;
            private String mingzhu;
            private String shengzhu;
            private String bazi;
            private String xushui;
            private String liuniandoujun;
            private String liunian;
            private String mtgdz;
            private String dtgdz;
            private String nonglidate;
            private String yanglidate;

            public String getUsername() {
                return username;
            }

            public String getUsertype() {
                return usertype;
            }

            public String getWuxinju() {
                return wuxinju;
            }

            public String getDate() {
                return date;
            }

            public String getNongli() {
                return nongli;
            }

            public String getMingzhu() {
                return mingzhu;
            }

            public String getShengzhu() {
                return shengzhu;
            }

            public String getBazi() {
                return bazi;
            }

            public String getXushui() {
                return xushui;
            }

            public String getLiuniandoujun() {
                return liuniandoujun;
            }

            public String getLiunian() {
                return liunian;
            }

            public String getMtgdz() {
                return mtgdz;
            }

            public String getDtgdz() {
                return dtgdz;
            }

            public String getNonglidate() {
                return nonglidate;
            }

            public String getYanglidate() {
                return yanglidate;
            }
        }

        /**
         * Serializable together with every type it nests. Any new field type added here must also
         * be Serializable, and its list instances must be a serializable implementation, or
         * writing a GongBean throws NotSerializableException.
         */
        public static class GongBean implements Serializable {

            private List<XingBean> xing;
            private List<BoshiershenBean> boshiershen;
            private List<LiunianboshiershenBean> liunianboshiershen;
            private List<DayunxyBean> dayunxy;
            private List<LiunianxyBean> liunianxy;
            private String gongtiangan;
            private String sign;
            private String gongming;
            private String changshenshiershen;
            /**
             * A String here, while ContentBean.daxian with the same name is an int.
             */
            private String daxian;
            private String liushieryue;
            /**
             * One GongmingBean type serves all four of these fields, so a change to its shape
             * affects all four at once.
             */
            private GongmingBean dayungongming;
            private GongmingBean liuniangongming;
            private GongmingBean liuyuegongming;
            private GongmingBean liuriminggong;

            public List<XingBean> getXing() {
                return xing;
            }

            public List<BoshiershenBean> getBoshiershen() {
                return boshiershen;
            }

            public List<LiunianboshiershenBean> getLiunianboshiershen() {
                return liunianboshiershen;
            }

            public List<DayunxyBean> getDayunxy() {
                return dayunxy;
            }

            public List<LiunianxyBean> getLiunianxy() {
                return liunianxy;
            }

            public String getGongtiangan() {
                return gongtiangan;
            }

            public String getSign() {
                return sign;
            }

            public String getGongming() {
                return gongming;
            }

            public String getChangshenshiershen() {
                return changshenshiershen;
            }

            public String getDaxian() {
                return daxian;
            }

            public String getLiushieryue() {
                return liushieryue;
            }

            public GongmingBean getDayungongming() {
                return dayungongming;
            }

            public GongmingBean getLiuniangongming() {
                return liuniangongming;
            }

            public GongmingBean getLiuyuegongming() {
                return liuyuegongming;
            }

            public GongmingBean getLiuriminggong() {
                return liuriminggong;
            }

            /**
             * Each sihua variant is a separate string field. One that is absent stays null, so
             * check for null before use.
             */
            public static class XingBean implements Serializable {

                private String name;
                private String color;
                private String status;
                private String sihua;
                private String liuniansihua;
                private String liuyuesihua;
                private String liurisihua;
                private String dayunsihua;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }

                public String getStatus() {
                    return status;
                }

                public String getSihua() {
                    return sihua;
                }

                public String getLiuniansihua() {
                    return liuniansihua;
                }

                public String getLiuyuesihua() {
                    return liuyuesihua;
                }

                public String getLiurisihua() {
                    return liurisihua;
                }

                public String getDayunsihua() {
                    return dayunsihua;
                }
            }

            /**
             * BoshiershenBean and LiunianboshiershenBean have the same single field but are
             * distinct types, so a list of one can't be assigned to the other's field.
             */
            public static class BoshiershenBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class LiunianboshiershenBean implements Serializable {

                private String name;

                public String getName() {
                    return name;
                }
            }

            /**
             * Same name/color shape as LiunianxyBean and GongmingBean, yet a separate class, so
             * shared handling needs a branch or conversion for each.
             */
            public static class DayunxyBean implements Serializable {

                private String name;
                private String color;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }
            }

            public static class LiunianxyBean implements Serializable {

                private String name;
                private String color;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }
            }

            public static class GongmingBean implements Serializable {

                private String name;
                private String color;

                public String getName() {
                    return name;
                }

                public String getColor() {
                    return color;
                }
            }
        }

        /**
         * Serializable even though ContentBean, which holds it, is not. Its three int fields read
         * 0 when unset.
         */
        public static class XiaoxianBean implements Serializable {

            private int index;
            private int order;
            private int forX;

            public int getIndex() {
                return index;
            }

            public int getOrder() {
                return order;
            }

            public int getForX() {
                return forX;
            }
        }
    }
}
