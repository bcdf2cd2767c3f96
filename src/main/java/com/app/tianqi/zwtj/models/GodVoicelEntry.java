/*
 * Holds a response whose content wraps one list, catelist, of items that each carry nine String
 * fields. The type has no setters, so once filled its values can only be read through this API.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 大师详情（语音）
 */
public class GodVoicelEntry extends BaseEntry {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {

        private List<CatelistBean> catelist;

        public List<CatelistBean> getCatelist() {
            return catelist;
        }

        public static class CatelistBean {

            private String audio_url;
            private String price;
            private String cid;
            /**
             * Each item has both cid and id as separate fields; nothing here links one to the
             * other.
             */
            private String id;
            private String problem;
            /**
             * audio_time and countnum are Strings, so any arithmetic on them needs parsing first,
             * which fails on an empty or non-numeric value.
             */
            private String audio_time;
            private String countnum;
            private String type;
            private String pro_type;

            public String getAudio_url() {
                return audio_url;
            }

            public String getPrice() {
                return price;
            }

            public String getCid() {
                return cid;
            }

            public String getId() {
                return id;
            }

            public String getProblem() {
                return problem;
            }

            public String getAudio_time() {
                return audio_time;
            }

            public String getCountnum() {
                return countnum;
            }

            public String getType() {
                return type;
            }

            public String getPro_type() {
                return pro_type;
            }
        }
    }
}
