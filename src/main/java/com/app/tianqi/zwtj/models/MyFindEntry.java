/*
 * Wraps one list of MyChildFindBean items, which is null until setList is called.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

public class MyFindEntry {

    private List<MyChildFindBean> mList;

    public List<MyChildFindBean> getList() {
        return mList;
    }

    public void setList(List<MyChildFindBean> list) {
        mList = list;
    }

}
