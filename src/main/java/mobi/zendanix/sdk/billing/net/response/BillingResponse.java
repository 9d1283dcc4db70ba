package mobi.zendanix.sdk.billing.net.response;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * The server's answer to the init request.
 */
public class BillingResponse extends ServerResponse {
    @JSONField("customer_service_info")
    private String customeServiceInfo;

    // PaymentMethod names, comma-separated.
    @JSONField("payment_methods")
    private String paymentMethods;

    public String getCustomeServiceInfo() {
        return customeServiceInfo;
    }

    public String getPaymentMethods() {
        return paymentMethods;
    }
}
