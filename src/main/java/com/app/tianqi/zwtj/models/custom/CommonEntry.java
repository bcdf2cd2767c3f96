/*
 * Pairs a name with a type string. Both are set in the constructor, and no method changes them
 * afterwards.
 */
package com.app.tianqi.zwtj.models.custom;

/**
 * 择日详情的一项
 */
public class CommonEntry {

    private String name;
    private String type;

    public CommonEntry(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
