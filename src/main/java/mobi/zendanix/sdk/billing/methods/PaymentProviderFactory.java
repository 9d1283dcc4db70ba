package mobi.zendanix.sdk.billing.methods;

import java.util.EnumMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPaymentMethod;
import mobi.zendanix.sdk.billing.sms.SmsPaymentMethod;

/**
 * One provider per payment method, kept for the process, so the codes loaded at init are there
 * at pay. Null for the methods whose SDKs this code does not hold.
 */
public class PaymentProviderFactory {
    private static final Map<PaymentMethod, PaymentMethodInterface> providers =
            new EnumMap<PaymentMethod, PaymentMethodInterface>(PaymentMethod.class);

    public static synchronized PaymentMethodInterface getProvider(PaymentMethod method) {
        if (method == null) {
            return null;
        }
        if (!providers.containsKey(method)) {
            providers.put(method, create(method));
        }
        return providers.get(method);
    }

    private static PaymentMethodInterface create(PaymentMethod method) {
        switch (method) {
            case CHINA_UNICOM:
                return new ChinaUnicomPaymentMethod();
            case CHINA_MOBILE:
                return new SmsPaymentMethod(method, "china_mobile.json");
            case CHINA_TELECOM:
                return new SmsPaymentMethod(method, "china_telecom.json");
            default:
                return null;
        }
    }
}
