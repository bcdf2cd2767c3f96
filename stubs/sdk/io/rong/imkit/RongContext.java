// 替身: 融云 IMKit 2.x 的 RongContext, 这里只管用户信息缓存
package io.rong.imkit;

import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongContext {

    private static final RongContext sInstance = new RongContext();

    private final Map<String, UserInfo> mUserInfoCache = new HashMap<>();

    public static RongContext getInstance() {
        return sInstance;
    }

    public synchronized UserInfo getUserInfoFromCache(String userId) {
        return mUserInfoCache.get(userId);
    }

    synchronized void putUserInfo(UserInfo info) {
        mUserInfoCache.put(info.getUserId(), info);
    }
}
