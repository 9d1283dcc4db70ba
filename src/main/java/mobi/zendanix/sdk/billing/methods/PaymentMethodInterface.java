package mobi.zendanix.sdk.billing.methods;

import android.app.Activity;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;

/**
 * 支付方式.
 */
public interface PaymentMethodInterface {
    /**
     * Loads the pay codes from the method's config asset.
     */
    void loadLocalCodes(BillingSDK sdk);

    /**
     * Asks the server for the method's pay codes.
     */
    void loadServerCodes(BillingSDK sdk);

    boolean inTransaction();

    /**
     * false starts a transaction, true ends it.
     */
    void setTransactionFinished(boolean finished);

    void pay(Activity activity, String billingCode, double fee, BillingSDKListener listener);
}
