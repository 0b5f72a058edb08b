/*
 * Response holder whose only content is a string-to-string map of payment-launch parameters. A
 * missing key reads as null from getParameterMap().get(...).
 */
package com.jaltavan.fcp.bean.result;

import java.util.Map;

/**
 * Description:支付下单结果：parameterMap 为调起微信支付的参数
 * （appid、partnerid、prepayid、package、noncestr、timestamp、sign）。
 */
public class CoursePayResult {

    private Map<String, String> parameterMap;

    public CoursePayResult() {
    }

    public Map<String, String> getParameterMap() {
        return parameterMap;
    }

    public void setParameterMap(Map<String, String> parameterMap) {
        this.parameterMap = parameterMap;
    }
}
