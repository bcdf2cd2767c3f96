package com.app.tianqi.zwtj.core;

/**
 * @Description: 爱贝支付 (IAppPay) 配置
 */
public class PayConfig {

    /**
     * 爱贝支付的下单参数: 服务器下单返回的交易号
     *
     * @param orderNum 服务器订单号
     */
    public static String getParams(String orderNum) {
        return "transid=" + orderNum;
    }
}
