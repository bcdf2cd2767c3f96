/*
 * Plain holder of one imagePath string; it is not a BaseEntry and has no setter.
 */
package com.app.tianqi.zwtj.models;

/**
 * 轮播图的一项
 */
public class CustomSlideEntry {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
