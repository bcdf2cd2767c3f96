/*
 * Models a response whose content holds one LunmingBean with four parts: a shensha list of name
 * and msg pairs, an MgBean with desc and cimg, an lm string, and a BazishenshaBean. Every type is
 * nested in this class and read only through getters, and no field here has a setter.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字论命
 */
public class EightFateEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private LunmingBean lunming;

        public LunmingBean getLunming() {
            return lunming;
        }

        public static class LunmingBean {

            private List<ShenshaBean> shensha;
            private MgBean mg;
            private String lm;
            private BazishenshaBean bazishensha;

            public List<ShenshaBean> getShensha() {
                return shensha;
            }

            public MgBean getMg() {
                return mg;
            }

            public String getLm() {
                return lm;
            }

            public BazishenshaBean getBazishensha() {
                return bazishensha;
            }

            /**
             * A separate class from BazhixiongshaBean, even though both carry only name and msg
             * strings.
             */
            public static class ShenshaBean {

                private String name;
                private String msg;

                public String getName() {
                    return name;
                }

                public String getMsg() {
                    return msg;
                }
            }

            public static class MgBean {

                private String desc;
                private String cimg;

                public String getDesc() {
                    return desc;
                }

                public String getCimg() {
                    return cimg;
                }
            }

            /**
             * Has the same member names as EightCharactersEntry.ContentBean.ShenshaBean but is a
             * separate class with no shared parent. Values cannot be passed between the two
             * without copying.
             */
            public static class BazishenshaBean {

                private String toptitle;
                private String icon;
                /**
                 * Both lists use BazhixiongshaBean, so the bazhishensha list holds that type as
                 * well; each element is a name and msg pair.
                 */
                private List<BazhixiongshaBean> bazhishensha;
                private List<BazhixiongshaBean> bazhixiongsha;

                public String getToptitle() {
                    return toptitle;
                }

                public String getIcon() {
                    return icon;
                }

                public List<BazhixiongshaBean> getBazhishensha() {
                    return bazhishensha;
                }

                public List<BazhixiongshaBean> getBazhixiongsha() {
                    return bazhixiongsha;
                }

                public static class BazhixiongshaBean {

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
        }
    }
}
