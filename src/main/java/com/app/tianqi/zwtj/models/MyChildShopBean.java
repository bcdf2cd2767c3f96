package com.app.tianqi.zwtj.models;

/**
 * 商城商品
 */
public class MyChildShopBean {
}
