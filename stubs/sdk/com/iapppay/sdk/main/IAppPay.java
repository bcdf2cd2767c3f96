// 替身: 爱贝支付 IAppPay (计费); 不收钱, 默认回答"取消支付"; 只有测试自己调用 setNextPaid(true)
// 才让下一次支付回答成功, 用过即恢复未支付. 回答成功前, 先像付款方那样把交易数据 (transid=订单号)
// 报给商户登记的通知地址 (setNotifyUrl, 由服务器的替身启动时登记)
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iapppay.interfaces.callback.IPayResultCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class IAppPay {

    /** 支付成功 */
    public static final int PAY_SUCCESS = 0;
    /** 用户取消支付 */
    public static final int PAY_CANCEL = 2;

    private static boolean sNextPaid;
    private static volatile String sNotifyUrl;

    /** 测试用: 设定下一次支付的回答 */
    public static synchronized void setNextPaid(boolean paid) {
        sNextPaid = paid;
    }

    /** 商户的付款通知地址 */
    public static void setNotifyUrl(String url) {
        sNotifyUrl = url;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = sNextPaid;
        sNextPaid = false;
        return paid;
    }

    /** 结果在主线程回调 */
    public static void startPay(Activity activity, final String transdata, final IPayResultCallback callback) {
        // The activity argument is ignored here; the real IAppPay opens its payment screen in it.
        final boolean paid = takeNextPaid();
        final String notifyUrl = sNotifyUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (paid && notifyUrl != null) {
                    report(notifyUrl, transdata);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (paid) {
                            callback.onPayResult(PAY_SUCCESS, "", "支付成功");
                        } else {
                            callback.onPayResult(PAY_CANCEL, null, "支付已取消");
                        }
                    }
                });
            }
        }).start();
    }

    private static void report(String url, String transdata) {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), transdata);
        try {
            new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute().close();
        } catch (IOException e) {
            Log.w("IAppPay", "付款通知未送达: " + e);
        }
    }
}
