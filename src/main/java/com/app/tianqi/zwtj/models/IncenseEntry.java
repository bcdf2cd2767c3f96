/*
 * Pairs an int image id, given at construction, with headicon and isaid strings that start as
 * empty strings rather than null, so callers can read them before any setter runs.
 */
package com.app.tianqi.zwtj.models;

public class IncenseEntry {
    private int imageId;
    private String headicon="";
    private String isaid="";


    public IncenseEntry(int imageId) {
        this.imageId = imageId;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getIsaid() {
        return isaid;
    }

    public void setIsaid(String isaid) {
        this.isaid = isaid;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
