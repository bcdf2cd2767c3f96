/*
 * Holds a response made of a result code, a description, an extra field and a content block. The
 * content pairs a paipan block of dates, zodiac values and string lists with an info block of five
 * float values named earth, metal, wood, fire and water. It has plain getters and setters only, so
 * its shape follows the data it is filled from and it does no checks or conversions. Unlike
 * several other models in this package it does not extend BaseEntry and declares desc and result
 * itself.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

/**
 * @desc 四柱和五行的参数
 */

public class HoroscopeEntry {

    private String desc;
    /**
     * An int, so a missing value reads as 0.
     */
    private int result;
    private String other;
    /**
     * Null until set, for example when the data carries no content.
     */
    private ContentBean content;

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
     * Static nested class, so it can be created without an outer HoroscopeEntry.
     */
    public static class ContentBean {

        private PaipanBean paipan;
        private InfoBean info;

        public PaipanBean getPaipan() {
            return paipan;
        }

        public void setPaipan(PaipanBean paipan) {
            this.paipan = paipan;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * The five lists are stored as given and may be null; nothing checks that their lengths
         * match.
         */
        public static class PaipanBean {

            /**
             * Both dates are plain strings; nothing here parses or checks their format.
             */
            private String oldDate;
            private String newDate;
            private String shengxiao;
            private String xingzuo;
            private List<String> kunzao;//旬空
            private List<String> zanggan;//地支
            private List<String> ganshen;//天干
            private List<String> zhishen;//支神
            private List<String> nayin;//纳音

            public String getOldDate() {
                return oldDate;
            }

            public String getNewDate() {
                return newDate;
            }

            public void setNewDate(String newDate) {
                this.newDate = newDate;
            }

            public void setOldDate(String oldDate) {
                this.oldDate = oldDate;
            }

            public String getShengxiao() {
                return shengxiao;
            }

            public void setShengxiao(String shengxiao) {
                this.shengxiao = shengxiao;
            }

            public String getXingzuo() {
                return xingzuo;
            }

            public void setXingzuo(String xingzuo) {
                this.xingzuo = xingzuo;
            }

            public List<String> getKunzao() {
                return kunzao;
            }

            public void setKunzao(List<String> kunzao) {
                this.kunzao = kunzao;
            }

            public List<String> getZanggan() {
                return zanggan;
            }

            public void setZanggan(List<String> zanggan) {
                this.zanggan = zanggan;
            }

            public List<String> getGanshen() {
                return ganshen;
            }

            public void setGanshen(List<String> ganshen) {
                this.ganshen = ganshen;
            }

            public List<String> getZhishen() {
                return zhishen;
            }

            public void setZhishen(List<String> zhishen) {
                this.zhishen = zhishen;
            }

            public List<String> getNayin() {
                return nayin;
            }

            public void setNayin(List<String> nayin) {
                this.nayin = nayin;
            }
        }

        /**
         * Five float values that default to 0.0; nothing here requires them to sum to any total,
         * and an all-zero block is possible when none are set.
         */
        public static class InfoBean {

            private float earth;
            private float metal;
            private float wood;
            private float fire;
            private float water;

            /**
             * Getters and setters come in the order wood, fire, earth, metal, water, which differs
             * from the field order.
             */
            public float getWood() {
                return wood;
            }

            public void setWood(float wood) {
                this.wood = wood;
            }

            public float getFire() {
                return fire;
            }

            public void setFire(float fire) {
                this.fire = fire;
            }

            public float getEarth() {
                return earth;
            }

            public void setEarth(float earth) {
                this.earth = earth;
            }

            public float getMetal() {
                return metal;
            }

            public void setMetal(float metal) {
                this.metal = metal;
            }

            public float getWater() {
                return water;
            }

            public void setWater(float water) {
                this.water = water;
            }

        }
    }
}
