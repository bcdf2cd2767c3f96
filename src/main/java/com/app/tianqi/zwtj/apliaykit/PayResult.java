/*
 * Copies the status and result strings out of the map returned by the payment call. A null map
 * leaves both fields null, so comparisons should start from the literal, e.g.
 * "9000".equals(status).
 */
package com.app.tianqi.zwtj.apliaykit;

import java.util.Map;

/**
 * @Description: 支付宝支付结果 (payV2 返回的 map: resultStatus, result, memo)
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 结果码: "9000" 支付成功, "6001" 用户取消 …
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
