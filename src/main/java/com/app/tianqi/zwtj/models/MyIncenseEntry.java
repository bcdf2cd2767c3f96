/*
 * Wraps one list of MyChildIncenseBean items; the list is null until setList is called.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

/**
 * @desc 我的香火
 */
public class MyIncenseEntry {

    private List<MyChildIncenseBean> list;

    public List<MyChildIncenseBean> getList() {
        return list;
    }

    public void setList(List<MyChildIncenseBean> list) {
        this.list = list;
    }
}
