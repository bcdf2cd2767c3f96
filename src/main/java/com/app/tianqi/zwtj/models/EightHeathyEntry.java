/*
 * Models a response whose content holds one BaojianBean. It has seven strings, titleDesc, cimg,
 * yangs, shengh, simg, yins and baoj, plus a listAdvice list of title and msg pairs. Every field
 * is read through a getter, and none has a setter.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字健康
 */
public class EightHeathyEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private BaojianBean baojian;

        public BaojianBean getBaojian() {
            return baojian;
        }

        public static class BaojianBean {

            private String titleDesc;
            private String cimg;
            private String yangs;
            private String shengh;
            private String simg;
            private String yins;
            private String baoj;
            /**
             * Returned as the stored list, so edits made through getListAdvice change the bean
             * itself.
             */
            private List<ListAdviceBean> listAdvice;

            public String getTitleDesc() {
                return titleDesc;
            }

            public String getCimg() {
                return cimg;
            }

            public String getYangs() {
                return yangs;
            }

            public String getShengh() {
                return shengh;
            }

            public String getSimg() {
                return simg;
            }

            public String getYins() {
                return yins;
            }

            public String getBaoj() {
                return baoj;
            }

            public List<ListAdviceBean> getListAdvice() {
                return listAdvice;
            }

            /**
             * Distinct from ListAdviceBean in EightLoveEntry, which has yi and ji in place of msg,
             * so the two are not interchangeable.
             */
            public static class ListAdviceBean {

                private String title;
                private String msg;

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }
            }
        }
    }
}
