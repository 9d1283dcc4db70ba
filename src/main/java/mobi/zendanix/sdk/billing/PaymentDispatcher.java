package mobi.zendanix.sdk.billing;

import android.content.Context;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.net.RequestFactory;

/**
 * Reports finished payments to the server.
 */
public class PaymentDispatcher {
    public static void onPaymentSucceeded(Context context, PaymentMethod method, BillingCode code) {
        ZendaNixSDK.getInstance(context).makeRequest(RequestFactory.createPaymentRequest(context, method, code), null);
    }
}
