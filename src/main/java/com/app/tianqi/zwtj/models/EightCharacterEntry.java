package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字十神
 */
public class EightCharacterEntry extends BaseEntry {

    private ContentBeanX content;

    public ContentBeanX getContent() {
        return content;
    }

    /**
     * Content type for EightCharacterEntry; it holds a ShishenBean and a XinggeBean.
     */
    public static class ContentBeanX {

        private ShishenBean shishen;
        private XinggeBean xingge;

        public ShishenBean getShishen() {
            return shishen;
        }

        public XinggeBean getXingge() {
            return xingge;
        }

        /**
         * Declares nothing, so it exposes the miaoshu, img and desc getters of
         * EightCharactersEntry.ContentBean.ShishenBean. As a subclass, an instance can be passed
         * wherever that type is expected.
         */
        public static class ShishenBean extends EightCharactersEntry.ContentBean.ShishenBean {
        }

        public static class XinggeBean {

            /**
             * ContentBean here means XinggeBean's own nested class holding msg, not
             * EightCharactersEntry.ContentBean.
             */
            private List<ContentBean> content;
            private String cimg;

            public List<ContentBean> getContent() {
                return content;
            }

            public String getCimg() {
                return cimg;
            }

            public static class ContentBean {

                private String msg;

                public String getMsg() {
                    return msg;
                }
            }
        }
    }
}
