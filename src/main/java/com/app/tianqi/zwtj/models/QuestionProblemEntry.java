/*
 * Maps a response whose content is a list of question entries, each with an id, icon, problem and
 * desc text, an audio_url, an audio_time and a countnum, all as strings.
 */
package com.app.tianqi.zwtj.models;

import com.app.tianqi.zwtj.core.base.BaseEntry;

import java.util.List;

/**
 * 听大师解答
 */
public class QuestionProblemEntry extends BaseEntry {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {

        private String audio_url;
        private String id;
        private String icon;
        private String problem;
        private String desc;
        /**
         * audio_time and countnum are strings, so a caller showing or comparing them as numbers
         * must parse them first.
         */
        private String audio_time;
        private String countnum;

        public String getAudio_url() {
            return audio_url;
        }

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getProblem() {
            return problem;
        }

        public String getDesc() {
            return desc;
        }

        public String getAudio_time() {
            return audio_time;
        }

        public String getCountnum() {
            return countnum;
        }
    }
}
