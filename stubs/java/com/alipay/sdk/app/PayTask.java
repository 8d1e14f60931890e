/*
 * Stand-in for the Alipay SDK's PayTask, not the real SDK: with no cashier here a payment ends
 * cancelled (resultStatus 6001) unless a test sets it paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid instead of cancelled. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Answers resultStatus, memo and result, the last echoing the order's trade number when paid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", paid ? "9000" : "6001");
        answer.put("memo", paid ? "" : "用户中途取消");
        answer.put("result", paid ? payResponse(orderInfo) : "");
        return answer;
    }

    private static String payResponse(String orderInfo) {
        try {
            JSONObject biz = new JSONObject();
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("biz_content=")) {
                    biz = new JSONObject(URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8"));
                }
            }
            JSONObject response = new JSONObject().put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", biz.optString("out_trade_no"))
                    .put("total_amount", biz.optString("total_amount"));
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
