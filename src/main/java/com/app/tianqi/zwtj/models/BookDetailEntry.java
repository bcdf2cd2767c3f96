/*
 * Describes a book response. Content leads to a BookBean that holds an audio string, a num string
 * and a chapter list whose entries each carry two strings, z and p. No code here sets any of these
 * fields.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 经书详情
 */
public class BookDetailEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private BookBean book;

        public BookBean getBook() {
            return book;
        }

        public static class BookBean {

            private String audio;
            /**
             * num is a String, so it must be parsed before it is used as a number.
             */
            private String num;
            private List<ChapterBean> chapter;

            public String getAudio() {
                return audio;
            }

            public String getNum() {
                return num;
            }

            /**
             * The chapter list is returned as stored, and its order is the order in which it was
             * filled.
             */
            public List<ChapterBean> getChapter() {
                return chapter;
            }

            public static class ChapterBean {

                private String z;
                private String p;

                public String getZ() {
                    return z;
                }

                public String getP() {
                    return p;
                }
            }
        }
    }
}
