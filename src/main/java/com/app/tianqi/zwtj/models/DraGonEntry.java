/*
 * Holds one row of a list built from a DragonIndexEntry response. The type, fixed through the
 * constructor, picks the row kind. Each row carries whichever of the four nested beans (temple
 * serve, shop list, wors, dis) and the cattype, numcount and name strings the caller sets. Fields
 * that are never set stay null.
 */
package com.app.tianqi.zwtj.models;

/**
 * @desc 盘龙辅助类，组装list列表头布局的数据
 */

public class DraGonEntry {
    /**
     * Given through the constructor or setType; there is no no-argument constructor, so every row
     * has a type from the start.
     */
    private int type;
    private String cattype;
    /**
     * Kept as a string, so callers parse it if they need a number.
     */
    private String numcount;
    private String name;


    private DragonIndexEntry.ContentBean.TempleServeBean mTempleServeBean;
    private DragonIndexEntry.ContentBean.ShopListBean mShopListBean;

    public String getNumcount() {
        return numcount;
    }

    public void setNumcount(String numcount) {
        this.numcount = numcount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DraGonEntry(int type) {
        this.type = type;
    }

    public DragonIndexEntry.ContentBean.TempleServeBean getTempleServeBean() {
        return mTempleServeBean;
    }

    public void setTempleServeBean(DragonIndexEntry.ContentBean.TempleServeBean templeServeBean) {
        mTempleServeBean = templeServeBean;
    }

    public DragonIndexEntry.ContentBean.ShopListBean getShopListBean() {
        return mShopListBean;
    }

    public void setShopListBean(DragonIndexEntry.ContentBean.ShopListBean shopListBean) {
        mShopListBean = shopListBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    private DragonIndexEntry.ContentBean.WorsBean mWorsBean;

    public DragonIndexEntry.ContentBean.WorsBean getWorsBean() {
        return mWorsBean;
    }

    public void setWorsBean(DragonIndexEntry.ContentBean.WorsBean worsBean) {
        mWorsBean = worsBean;
    }

    private DragonIndexEntry.ContentBean.DisBean mDisBean;

    public DragonIndexEntry.ContentBean.DisBean getDisBean() {
        return mDisBean;
    }

    public void setDisBean(DragonIndexEntry.ContentBean.DisBean disBean) {
        mDisBean = disBean;
    }

    public String getCattype() {
        return cattype;
    }

    public void setCattype(String cattype) {
        this.cattype = cattype;
    }
}
