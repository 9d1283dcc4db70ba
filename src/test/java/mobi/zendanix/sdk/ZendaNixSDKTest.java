package mobi.zendanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.chinaunicom.base.ChinaUnicomPayCodes;
import mobi.zendanix.sdk.billing.net.response.BillingResponse;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.smfootball.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ZendaNixSDKTest {
    private final List<Object> answers = new ArrayList<Object>();
    private final ServerCallback callback = new ServerCallback() {
        @Override
        public void onResonse(Object response) {
            answers.add(response);
        }
    };

    @Test
    public void parserFillsSuperclassFieldsAndNestedLists() {
        ChinaUnicomPayCodes codes = JSONParser.parse(ChinaUnicomPayCodes.class, "{\"status\":200,\"ENABLE\":true,"
                + "\"SOFT_CODE\":\"9001\",\"codes\":[{\"BILLING_CODE\":\"A1\",\"SUB_ID\":\"007\",\"FEE\":2.5},{\"BILLING_CODE\":\"B2\"}]}");
        assertTrue(ServerResponse.isOK(codes));
        assertTrue(codes.isEnable());
        assertEquals("9001", codes.getSoftCode());
        assertNull(codes.getSoftKey());
        assertEquals(2, codes.getCodes().size());
        assertEquals("007", codes.getCodes().get(0).getSubId());
        assertEquals(2.5, codes.getCodes().get(0).getFee(), 0);
        assertEquals("B2", codes.getCodes().get(1).getBillingCode());
    }

    @Test
    public void parserAnswersNullToBadInput() {
        assertNull(JSONParser.parse(ChinaUnicomPayCodes.class, null));
        assertNull(JSONParser.parse(ChinaUnicomPayCodes.class, "<html>not found</html>"));
        assertNull(JSONParser.parse(ChinaUnicomPayCodes.class, "{\"codes\":5}"));
        assertNull(JSONParser.parse(ChinaUnicomPayCodes.class, "{\"ENABLE\":\"maybe\"}"));
        assertFalse(ServerResponse.isOK(null));
    }

    @Test
    public void makeRequestHandsOnTheServersAnswer() throws Exception {
        SdkServer server = Host.startServer();
        try {
            ZendaNixSDK.getInstance(RuntimeEnvironment.getApplication())
                    .makeRequest(new ServerRequest("init", BillingResponse.class), callback);
            Host.await(() -> !answers.isEmpty());
            assertEquals("CHINA_UNICOM,CHINA_MOBILE", ((BillingResponse) answers.get(0)).getPaymentMethods());
        } finally {
            server.stop();
        }
    }

    @Test
    public void makeRequestHandsOnNullWhenNoServerListens() throws Exception {
        ZendaNixSDK.getInstance(RuntimeEnvironment.getApplication())
                .makeRequest(new ServerRequest("init", BillingResponse.class), callback);
        Host.await(() -> !answers.isEmpty());
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void initAddsTheServersMethodsAfterTheLocalOnes() throws Exception {
        SdkServer server = Host.startServer();
        try {
            Host.newProcess("460000123456789");
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final List<String> errors = new ArrayList<String>();
            final BillingSDKListener listener = new BillingSDKListener() {
                @Override
                public void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount) {
                }

                @Override
                public void onTransactionError(int code, String message) {
                    errors.add(code + " " + message);
                }
            };
            final BillingSDK sdk = BillingSDK.getInstance(activity);
            sdk.init();
            assertEquals("客服电话：000-00000000 QQ：123456789", sdk.getCustomeServiceInfo());
            sdk.startPay(activity, PaymentMethod.CHINA_UNICOM, "SMF001", listener);
            assertEquals("-100 无可用的支付方式", errors.get(0));

            // The server adds CHINA_UNICOM, whose codes (SMF001 alone) come from the server too.
            Host.await(() -> {
                sdk.startPay(activity, PaymentMethod.CHINA_UNICOM, "SMF002", listener);
                return errors.contains("1 无此计费代码：SMF002");
            });
            // An unknown code ends the transaction: the next pay starts the payment screen.
            sdk.startPay(activity, PaymentMethod.CHINA_UNICOM, "SMF001", listener);
            assertEquals("com.linktech.linksmspayment.LinkSMSMainActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("客服电话：010-88886666 QQ：800000", sdk.getCustomeServiceInfo());
            // The local China Mobile method stays first.
            sdk.startPay(activity, "SMF001", listener);
            assertEquals("10660001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        } finally {
            server.stop();
        }
    }
}
