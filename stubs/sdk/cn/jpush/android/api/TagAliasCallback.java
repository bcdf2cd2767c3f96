// 替身: 极光推送设置别名/标签的结果回调
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param responseCode 0 为成功
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
