/*
 * Models a response whose content holds two parts: a HunpeiBean with a titleDesc and a listAdvice
 * list, and an AiqingBean with women, men, cimg and simg strings. Everything is read through
 * getters, and the list getter returns the stored list without copying.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字婚恋
 */
public class EightLoveEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private HunpeiBean hunpei;
        private AiqingBean aiqing;

        public HunpeiBean getHunpei() {
            return hunpei;
        }

        public AiqingBean getAiqing() {
            return aiqing;
        }

        public static class HunpeiBean {

            private String titleDesc;
            private List<ListAdviceBean> listAdvice;

            public String getTitleDesc() {
                return titleDesc;
            }

            public List<ListAdviceBean> getListAdvice() {
                return listAdvice;
            }

            /**
             * Each advice item holds a title plus yi and ji strings. It differs from
             * ListAdviceBean in EightHeathyEntry, which has msg instead.
             */
            public static class ListAdviceBean {

                private String title;
                private String yi;
                private String ji;

                public String getTitle() {
                    return title;
                }

                public String getYi() {
                    return yi;
                }

                public String getJi() {
                    return ji;
                }
            }
        }

        public static class AiqingBean {

            /**
             * women and men are two separate strings; callers choose which to read, and nothing
             * here picks between them.
             */
            private String women;
            private String men;
            private String cimg;
            private String simg;

            public String getWomen() {
                return women;
            }

            public String getMen() {
                return men;
            }

            public String getCimg() {
                return cimg;
            }

            public String getSimg() {
                return simg;
            }
        }
    }
}
