package payapp;

/**
 * Stand-in for the phone's payment app (WeChat Pay), to which the app hands a prepaid order.
 * No payment service can be reached here, so every order is answered unpaid; only a test's own
 * call to setAnswerPaid(true) makes it answer paid.
 */
public final class PaymentApp {

    private static boolean answerPaid;

    private PaymentApp() {
    }

    /**
     * For tests only.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Hands over an order.
     *
     * @return true when the order was paid
     */
    public static boolean pay(String appId, String partnerId, String prepayId, String nonceStr,
                              String timeStamp, String sign) {
        return answerPaid && prepayId != null && sign != null;
    }
}
