/*
 * Declares only empty nested types ContentBean and CatelistBean, with no fields or methods.
 */
package com.app.tianqi.zwtj.models;

/**
 * 大师详情（资料）
 */
public class GodInfolEntry {

    public static class ContentBean {

        public static class CatelistBean {
        }
    }
}
