// 替身: OkGo 2.x 回调的基类; convertSuccess 在 okhttp 线程, 其余回调在主线程
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** 在 okhttp 的线程里把响应转成结果 */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    /**
     * 下载进度
     *
     * @param progress     0..1
     * @param networkSpeed 字节/秒
     */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
