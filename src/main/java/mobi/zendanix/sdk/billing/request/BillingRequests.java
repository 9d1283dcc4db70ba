package mobi.zendanix.sdk.billing.request;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPayCodes;
import mobi.zendanix.sdk.billing.sms.SmsCodeConfig;
import mobi.zendanix.sdk.server.ServerRequest;

public class BillingRequests {
    public static ServerRequest getChinaUnicomCodesRequest(BillingSDK sdk) {
        return getCodesRequest(sdk, PaymentMethod.CHINA_UNICOM, ChinaUnicomPayCodes.class);
    }

    public static ServerRequest getSmsCodesRequest(BillingSDK sdk, PaymentMethod method) {
        return getCodesRequest(sdk, method, SmsCodeConfig.class);
    }

    private static ServerRequest getCodesRequest(BillingSDK sdk, PaymentMethod method, Class<?> responseClass) {
        return new ServerRequest("codes/" + method.getValue(), responseClass)
                .put("package", sdk.getContext().getPackageName());
    }
}
