// 替身: OkGo 2.x 的缓存模式; 替身不做缓存
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
