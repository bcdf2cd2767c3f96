/*
 * Serializable carrier for a price string, a name and a string-to-string parameter map.
 */
package com.app.tianqi.zwtj.models.custom;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 支付页面带来的商品
 */
public class CustomPayEntry implements Serializable {

    private String price;
    private String name;
    /**
     * Declared as HashMap, which is Serializable, so the whole entry can travel as an Intent
     * extra.
     */
    private HashMap<String,String> param;

    public String getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public HashMap<String,String> getParam() {
        return param;
    }
}
