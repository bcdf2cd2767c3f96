/*
 * Holds a response nested three levels deep: content, then shicai, then four text fields, one of
 * them a list. Reaching caiyun means calling getContent().getShicai().getCaiyun(), and each step
 * returns null if that level was absent.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 八字事业财运
 */
public class EightWordMonEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private ShicaiBean shicai;

        public ShicaiBean getShicai() {
            return shicai;
        }

        public static class ShicaiBean {

            /**
             * The one list-valued field in this class; the getter hands back the stored list
             * itself, not a copy.
             */
            private List<String> shiye;
            private String caiyun;
            private String cimg;
            private String simg;

            public List<String> getShiye() {
                return shiye;
            }

            public String getCaiyun() {
                return caiyun;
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
