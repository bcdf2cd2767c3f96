// 替身: 支付宝 PayTask (计费); 不收钱, 默认回答 resultStatus "6001" (用户取消); 只有测试自己调用
// setNextPaid(true) 才让下一次支付回答 "9000" (成功), 用过即恢复未支付. 回答成功前, 先像付款方那样
// 把订单串 (含 out_trade_no) 报给订单串里商户的 notify_url
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PayTask {

    private static boolean sNextPaid;

    public PayTask(Activity activity) {
    }

    /** 测试用: 设定下一次支付的回答 */
    public static synchronized void setNextPaid(boolean paid) {
        sNextPaid = paid;
    }

    private static synchronized boolean takeNextPaid() {
        boolean paid = sNextPaid;
        sNextPaid = false;
        return paid;
    }

    /**
     * 在子线程调用, 返回 resultStatus / result / memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // The Activity and isShowPayLoading are ignored here; Alipay's PayTask uses them to show
        // its payment and loading screens.
        Map<String, String> result = new HashMap<>();
        if (takeNextPaid()) {
            String notifyUrl = Uri.parse("?" + orderInfo).getQueryParameter("notify_url");
            if (notifyUrl != null) {
                RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), orderInfo);
                try {
                    new OkHttpClient().newCall(new Request.Builder().url(notifyUrl).post(body).build()).execute().close();
                } catch (IOException e) {
                    Log.w("PayTask", "付款通知未送达: " + e);
                }
            }
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }
}
