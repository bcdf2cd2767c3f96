// 替身: 爱贝支付的支付结果回调; resultCode 0 为支付成功
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
