/*
 * Hands a prepay order's fields to PaymentApp.pay and clears UIApp.isPaying whatever the outcome.
 * Only a successful payment posts HeightMessage(1); a failure or a null order posts nothing.
 */
package com.teldebex.bigu.common;

import android.content.Context;

import com.xs.lib.core.b.HeightMessage;
import com.xs.lib.core.bean.CourseOrderPayResult;
import com.teldebex.bigu.UIApp;

import org.greenrobot.eventbus.EventBus;

import payapp.PaymentApp;

/**
 * 把预支付订单交给支付应用；支付成功时发出HeightMessage(1)
 */
public class WeChatPayHelper {

    /**
     * @param payType 1 微信，2 支付宝
     */
    public static void startWeChatPay(Context context, int payType, CourseOrderPayResult order) {
        boolean paid = order != null && PaymentApp.pay(order.appid, order.mchid, order.prepayid,
                order.noncestr, order.timestamp, order.sign);
        UIApp.isPaying = false;
        if (paid) {
            EventBus.getDefault().post(new HeightMessage(1));
        }
    }
}
