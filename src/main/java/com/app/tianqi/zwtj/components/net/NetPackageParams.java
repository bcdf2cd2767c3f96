/*
 * Bundles one request's address, form parameters and an integer tag that a shared callback can use
 * to tell responses apart.
 */
package com.app.tianqi.zwtj.components.net;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 一次请求的参数包: 接口地址, 表单参数, 请求标识 (回调中区分请求)
 */
public class NetPackageParams {

    private String url;
    private HashMap<String, String> params;
    private int mTag;

    public NetPackageParams(String url, HashMap<String, String> params, int tag) {
        this.url = url;
        // A null map becomes an empty one, so getParams and getUrlFull never see null.
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mTag = tag;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public int getmTag() {
        return mTag;
    }

    /**
     * 带参数的完整地址 (用于日志)
     */
    public String getUrlFull() {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        // Example: url "a/b" with params k=v and x=y gives "a/b?k=v&x=y"; if url already holds "?"
        // the first separator is "&". Pair order follows HashMap iteration, which is unspecified.
        char sep = url != null && url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep).append(entry.getKey()).append('=').append(entry.getValue());
            sep = '&';
        }
        return sb.toString();
    }
}
