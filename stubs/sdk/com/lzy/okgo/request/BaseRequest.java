// 替身: OkGo 2.x 请求的公共部分: url, tag, 公共头, 交给 okhttp3 异步执行, 回调回到主线程
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected final String url;
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** 子类给出请求方法和请求体 */
    protected abstract Request.Builder builder();

    public <T> void execute(final AbsCallback<T> callback) {
        // Unlike OkGo 2.x, no onBefore or onAfter callbacks are made, nothing is cached and failed
        // calls are not retried.
        final OkGo okGo = OkGo.getInstance();
        Request.Builder builder = builder().url(url).tag(tag);
        for (Map.Entry<String, String> e : okGo.getCommonHeaders().getHeadersMap().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        okGo.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                postError(call, null, e, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T data = callback.convertSuccess(response);
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, response);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) {
                        postError(call, response, e, callback);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void postError(final Call call, final Response response, final Exception e, final AbsCallback<?> callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
