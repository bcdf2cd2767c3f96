/*
 * Holds the result code and desc that every response model shares; subclasses add their own typed
 * content field.
 */
package com.app.tianqi.zwtj.core.base;

/**
 * 接口返回数据的基类：{"result":200,"desc":"…","content":…}，content由子类声明
 */
public class BaseEntry {

    private int result;
    private String desc;

    public int getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }
}
