/*
 * Models a response whose content gives a havedata flag, a desc, three image strings cimg, simg
 * and timg, and a sizhu list whose items each wrap one content string.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字四柱
 */
public class EightFourEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private String havedata;
        private String desc;
        private List<SizhuBean> sizhu;
        private String cimg;
        private String simg;
        private String timg;

        public String getHavedata() {
            return havedata;
        }

        public String getDesc() {
            return desc;
        }

        public List<SizhuBean> getSizhu() {
            return sizhu;
        }

        public String getCimg() {
            return cimg;
        }

        public String getSimg() {
            return simg;
        }

        public String getTimg() {
            return timg;
        }

        public static class SizhuBean {

            /**
             * Read as content.getSizhu().get(i).getContent(). The outer ContentBean and this field
             * share the word content but differ in type.
             */
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
