// 替身: 爱贝支付 IAppPay (计费); 不收钱, 默认回答"取消支付"; 只有测试自己调用 setNextPaid(true)
// 才让下一次支付回答成功, 用过即恢复未支付
package com.iapppay.sdk.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.interfaces.callback.IPayResultCallback;

public class IAppPay {

    /** 支付成功 */
    public static final int PAY_SUCCESS = 0;
    /** 用户取消支付 */
    public static final int PAY_CANCEL = 2;

    private static boolean sNextPaid;

    /** 测试用: 设定下一次支付的回答 */
    public static synchronized void setNextPaid(boolean paid) {
        sNextPaid = paid;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = sNextPaid;
        sNextPaid = false;
        return paid;
    }

    /** 结果在主线程回调 */
    public static void startPay(Activity activity, String transdata, final IPayResultCallback callback) {
        final boolean paid = takeNextPaid();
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
}
