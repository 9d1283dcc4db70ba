package mobi.zendanix.sdk.billing.net;

import android.content.Context;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.net.response.BillingResponse;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

public class RequestFactory {
    /**
     * Asks for the payment methods and the customer service info.
     */
    public static ServerRequest createInitRequest(BillingSDK sdk) {
        return new ServerRequest("init", BillingResponse.class)
                .put("package", sdk.getContext().getPackageName())
                .put("imsi", sdk.getCore().getDeviceInfo().getImsi());
    }

    public static ServerRequest createPaymentRequest(Context context, PaymentMethod method, BillingCode code) {
        return new ServerRequest("payment", ServerResponse.class)
                .put("package", context.getPackageName())
                .put("method", method.getValue())
                .put("code", code.getBillingCode())
                .put("fee", code.getFee());
    }
}
