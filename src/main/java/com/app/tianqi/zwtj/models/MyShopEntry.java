/*
 * Wraps one package-visible list of MyChildShopBean items, null until setMlist is called.
 */
package com.app.tianqi.zwtj.models;

import java.util.List;

public class MyShopEntry {
   List<MyChildShopBean> mlist;

    public List<MyChildShopBean> getMlist() {
        return mlist;
    }

    public void setMlist(List<MyChildShopBean> mlist) {
        this.mlist = mlist;
    }


}
