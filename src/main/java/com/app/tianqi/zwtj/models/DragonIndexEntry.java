/*
 * Models a page response whose content bundles a TitleBean, an is_award string and four lists:
 * roll messages, wors items, dis items and temple_serve items. Each list element type is a
 * separate nested class with its own getters. The getters return the stored lists directly, so
 * edits made through them change this entry.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 盘龙（寺院首页）
 */
public class DragonIndexEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private TitleBean title;
        /**
         * A String flag, not a boolean, so callers compare its text.
         */
        private String is_award;
        private List<RollBean> roll;
        /**
         * WorsBean, DisBean and TempleServeBean each carry cattype and img_url, but they are
         * distinct classes with no shared parent. Code that handles all three must treat each type
         * on its own.
         */
        private List<WorsBean> wors;
        private List<DisBean> dis;
        private List<TempleServeBean> temple_serve;

        public TitleBean getTitle() {
            return title;
        }

        public String getIs_award() {
            return is_award;
        }

        public List<RollBean> getRoll() {
            return roll;
        }

        public List<WorsBean> getWors() {
            return wors;
        }

        public List<DisBean> getDis() {
            return dis;
        }

        public List<TempleServeBean> getTemple_serve() {
            return temple_serve;
        }

        public static class TitleBean {

            private String practice;
            private String othname;

            public String getPractice() {
                return practice;
            }

            public String getOthname() {
                return othname;
            }
        }

        public static class RollBean {

            /**
             * Each roll element carries only a message string.
             */
            private String message;

            public String getMessage() {
                return message;
            }
        }

        public static class WorsBean {

            private String cattype;
            private String name;
            private String img_url;
            /**
             * num here and numcount in DisBean are Strings, so they must be parsed before counting
             * or sorting.
             */
            private String num;
            private String aid;

            public String getCattype() {
                return cattype;
            }

            public String getName() {
                return name;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getNum() {
                return num;
            }

            public String getAid() {
                return aid;
            }
        }

        public static class DisBean {

            private String cattype;
            private String numcount;
            private String img_url;

            public String getCattype() {
                return cattype;
            }

            public String getNumcount() {
                return numcount;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class TempleServeBean {

            private String cattype;
            private String name;
            private String img_url;

            public String getCattype() {
                return cattype;
            }

            public String getName() {
                return name;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class ShopListBean {
        }
    }
}
