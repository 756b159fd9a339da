/*
 * Carries seven string fields of a payment result as public fields, with no parsing or checks, all
 * null until assigned; toString prints each one by name in declaration order.
 */
package com.xs.lib.core.bean;

/**
 * 微信支付结果
 *
 */
public class CourseOrderPayResult {
    public String prepayid;
    public String ordernm;
    public String sign;
    public String timestamp;

    public String noncestr;

    public String appid;

    public String mchid;



    @Override
    public String toString() {
        return "CourseOrderPayResult{" +
                "prepayid='" + prepayid + '\'' +
                ", ordernm='" + ordernm + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", appid='" + appid + '\'' +
                ", mchid='" + mchid + '\'' +
                '}';
    }
}
