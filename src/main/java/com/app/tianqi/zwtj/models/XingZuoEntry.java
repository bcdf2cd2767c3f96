/*
 * Holds a horoscope-style response made of an int result code, a desc text, an "other" string and
 * a ContentBean. ContentBean carries two string lists (yunshi and zhanbi) and a KaiyunBean of
 * three strings. The javadoc blocks show a sample payload for each level. All nesting is through
 * static classes with a plain getter and setter per field.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

public class XingZuoEntry {

    /**
     * result : 1
     * desc : success
     * content : {"kaiyun":{"luckxinzuo":"双鱼座","luckcol":"粉色","lucknum":"4"},"yunshi":["今天运势比昨天运势低","今天适宜玩闹","今天的工作实验性比较大，需要谨慎进行，不要浅尝辄止","今天要注意适度保健,以免积劳成疾","今天情绪的潮起潮落会比较明显,多晒晒太阳是个不错的选择","今天虽然运气一般,但守得云开见月明"],"zhanbi":["今天勇敢谈论你心中的小愿望，说不定爸爸妈妈的阻力比你想象的少很多","有前任在的人，今天和前任的交谈可以从镜头里发现","你和他之间理个明白，即便是吵架，也比洗洗睡的好","今天去感情低谷的人可以脱单了","压抑一周的心情突然变好，今天思想小解放一下，处处都是姻缘"]}
     * other : 0
     */

    private int result;
    /**
     * Free-form message that goes with result; in the sample it is "success" when result is 1.
     */
    private String desc;
    /**
     * Null until set; yunshi, zhanbi and kaiyun are all reached only through this object.
     */
    private ContentBean content;
    /**
     * Kept as a String even though the sample value is 0, so reading it as a number is up to the
     * caller.
     */
    private String other;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Static nested class. Its lists hold one sentence per element, and the sample has six yunshi
     * entries and five zhanbi entries.
     */
    public static class ContentBean {
        /**
         * kaiyun : {"luckxinzuo":"双鱼座","luckcol":"粉色","lucknum":"4"}
         * yunshi : ["今天运势比昨天运势低","今天适宜玩闹","今天的工作实验性比较大，需要谨慎进行，不要浅尝辄止","今天要注意适度保健,以免积劳成疾","今天情绪的潮起潮落会比较明显,多晒晒太阳是个不错的选择","今天虽然运气一般,但守得云开见月明"]
         * zhanbi : ["今天勇敢谈论你心中的小愿望，说不定爸爸妈妈的阻力比你想象的少很多","有前任在的人，今天和前任的交谈可以从镜头里发现","你和他之间理个明白，即便是吵架，也比洗洗睡的好","今天去感情低谷的人可以脱单了","压抑一周的心情突然变好，今天思想小解放一下，处处都是姻缘"]
         */

        private KaiyunBean kaiyun;
        /**
         * The getter returns this list reference directly, so callers share it with the bean.
         */
        private List<String> yunshi;
        /**
         * Same as yunshi: the bean stores and returns the list reference as given.
         */
        private List<String> zhanbi;

        public KaiyunBean getKaiyun() {
            return kaiyun;
        }

        public void setKaiyun(KaiyunBean kaiyun) {
            this.kaiyun = kaiyun;
        }

        public List<String> getZhanbi() {
            return zhanbi;
        }

        public void setZhanbi(List<String> zhanbi) {
            this.zhanbi = zhanbi;
        }

        public List<String> getYunshi() {
            return yunshi;
        }

        public void setYunshi(List<String> yunshi) {
            this.yunshi = yunshi;
        }

        /**
         * All three values are Strings. The sample's lucknum "4" is text here, not an int.
         */
        public static class KaiyunBean {
            /**
             * luckxinzuo : 双鱼座
             * luckcol : 粉色
             * lucknum : 4
             */

            private String luckxinzuo;
            private String luckcol;
            /**
             * Parsing lucknum into a number is left to the caller; a non-numeric value passes
             * through unchanged.
             */
            private String lucknum;

            public String getLucknum() {
                return lucknum;
            }

            public void setLucknum(String lucknum) {
                this.lucknum = lucknum;
            }

            public String getLuckcol() {
                return luckcol;
            }

            public void setLuckcol(String luckcol) {
                this.luckcol = luckcol;
            }

            public String getLuckxinzuo() {
                return luckxinzuo;
            }

            public void setLuckxinzuo(String luckxinzuo) {
                this.luckxinzuo = luckxinzuo;
            }
        }
    }
}
