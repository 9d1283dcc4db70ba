/*
 * Tests China Mobile SMS payments. pay() starts every test by sending pay1 with a China Mobile
 * IMSI and keeps the pay SMS that was sent. Each test then feeds the sending result through
 * sent(), with the code the telephony stack would give, and then either an incoming SMS or an
 * advance of the looper clock. The expected toasts are read with host.toasts().
 */
package mobi.zendanix.smfootball;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import java.time.LocalDateTime;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

/**
 * China Mobile SMS payments: the pay SMS, its sent result, then a confirm or fail SMS, or the
 * timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsPaymentTest {
    /**
     * A fixed stamp for incoming SMS. The tests here don't depend on its value.
     */
    private static final LocalDateTime NOW = LocalDateTime.of(2026, 8, 1, 12, 0);
    private Host host;
    private TextSmsParams sms;

    @Before
    public void pay() throws Exception {
        host = new Host("460070123456789");
        // No toast yet: the payment is waiting on SMS.
        assertEquals(emptyList(), host.send("pay1"));
        sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10660001", sms.getDestinationAddress());
        assertEquals("PAY#SMF001", sms.getText());
    }

    /** The telephony stack's answer through the sent PendingIntent. */
    private void sent(int resultCode) {
        // Sent as an ordered broadcast so that the receiver's getResultCode sees resultCode, as
        // with the telephony stack's answer.
        host.app.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null,
                resultCode, null, null);
        Host.idle();
    }

    @Test
    public void confirmSmsCompletesThePayment() {
        sent(Activity.RESULT_OK);
        // The answer must come from this sender and carry the purchase text; noAnswerTimesOut
        // shows that other senders or texts are ignored.
        host.receiveSms("10660002", "您已成功购买金币礼包", NOW);
        assertEquals(asList("支付成功"), host.toasts());
        assertEquals("1", System.getProperty("game.paymentCompleted"));
    }

    @Test
    public void failSmsFailsThePayment() {
        sent(Activity.RESULT_OK);
        host.receiveSms("10660002", "支付失败，余额不足", NOW);
        assertEquals(asList("支付发生错误：计费失败！"), host.toasts());
    }

    @Test
    public void sendFailureEndsThePayment() throws Exception {
        sent(SmsManager.RESULT_ERROR_RADIO_OFF);
        assertEquals(asList("支付发生错误：您的手机已经切换到飞行模式，无法发送短信！"), host.toasts());
        // The transaction is over: the next pay sends again.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        host.send("pay2");
        assertEquals("PAY#SMF002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void noAnswerTimesOut() {
        sent(Activity.RESULT_OK);
        // Neither another sender nor another text ends the wait.
        host.receiveSms("10086", "您已成功购买", NOW);
        host.receiveSms("10660002", "欢迎使用", NOW);
        // Advances the looper clock 59 s from when the wait began, with no toast yet.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertEquals(emptyList(), host.toasts());
        // One more second reaches 60 s, and the timeout toast follows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(asList("支付发生错误：发送短信超时！"), host.toasts());
    }
}
