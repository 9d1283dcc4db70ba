package mobi.zendanix.sdk.billing;

/**
 * Told how a payment ended.
 */
public interface BillingSDKListener {
    void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount);

    void onTransactionError(int code, String message);
}
