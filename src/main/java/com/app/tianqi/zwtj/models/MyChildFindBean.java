/*
 * Plain mutable holder for one list item: six string fields, each with a getter and setter, and no
 * logic or validation, so any field may hold null or any text.
 */
package com.app.tianqi.zwtj.models;

/**
 * 发现列表的一项
 */
public class MyChildFindBean {

    private String desc;
    private String img_url;
    private String name;
    private String type;
    private String cattype;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed address.
     */
    private String target_url;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCattype() {
        return cattype;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }
}
