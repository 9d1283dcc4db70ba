package mobi.zendanix.smfootball;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;

import com.linktech.linksmspayment.LinkSMSMainActivity;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import mobi.zendanix.sdk.billing.BillingSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SmfootballTest {
    @After
    public void unpaid() {
        // The flag is static and outlives the test, so a later test would otherwise start paid.
        LinkSMSMainActivity.setPaid(false);
    }

    @Test
    public void startNamesTheGameAndHidesTheBars() {
        Host host = new Host("460010123456789");
        assertEquals("足球游戏", BillingSDK.getInstance(host.app).getGameName());
        int flags = host.activity.getWindow().getDecorView().getSystemUiVisibility();
        // Masks out the one flag, so other flags the activity sets don't affect the check.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Test
    public void unpaidChinaUnicomPaymentShowsTheError() throws Exception {
        Host host = new Host("460010123456789");
        // The message built here ends with the stub's unpaid errorstr, which echoes the goodname
        // extra the activity sent.
        assertEquals(asList("支付发生错误：未支付：金币礼包"), host.send("pay1"));
    }

    @Test
    public void paidChinaUnicomPaymentCreditsTheItemAndReportsIt() throws Exception {
        // Started before the Host, because creating the activity sends the SDK's first requests.
        SdkServer server = Host.startServer();
        try {
            Host host = new Host("460060123456789");
            // Must be set before send, because the stub reads the flag in its onCreate.
            LinkSMSMainActivity.setPaid(true);
            assertEquals(asList("支付成功"), host.send("pay2"));
            assertEquals("2", System.getProperty("game.paymentCompleted"));
            // The report reaches the server from another thread, so the test waits for it instead
            // of checking at once.
            Host.await(() -> !server.payments.isEmpty());
            assertEquals(asList("package=mobi.zendanix.smfootball&method=CHINA_UNICOM&code=SMF002&fee=4.0"),
                    server.payments);
        } finally {
            // Frees the port for the next test that starts a server.
            server.stop();
        }
    }

    @Test
    public void payWithoutPaymentMethodFails() throws Exception {
        Host host = new Host(null);
        assertEquals(asList("支付发生错误：无可用的支付方式"), host.send("pay1"));
        // A carrier whose config asset is missing gives no method either.
        host = new Host("460030123456789");
        assertEquals(asList("支付发生错误：无可用的支付方式"), host.send("pay3"));
    }

    @Test
    public void otherCommandsAreShownAsToasts() throws Exception {
        Host host = new Host(null);
        assertEquals(asList("hello"), host.send("hello"));
        // This command produces no toast.
        assertEquals(emptyList(), host.send("ad_list"));
    }

    /** Wi-Fi as a device switches it on: the radio and its address come up 500 ms after the call. */
    @Implements(WifiManager.class)
    public static class WifiComingOnLater extends ShadowWifiManager {
        /**
         * Long.MAX_VALUE stands for off until setWifiEnabled(true) is called.
         */
        private long onAt = Long.MAX_VALUE;

        @Implementation
        protected boolean setWifiEnabled(boolean enabled) {
            // SystemClock here is Robolectric's clock, which moves only as the main looper is
            // advanced. The 500 ms therefore pass only if the code under test idles the looper for
            // them.
            onAt = enabled ? SystemClock.uptimeMillis() + 500 : Long.MAX_VALUE;
            return true;
        }

        @Implementation
        protected boolean isWifiEnabled() {
            return SystemClock.uptimeMillis() >= onAt;
        }

        @Implementation
        protected WifiInfo getConnectionInfo() {
            // While the radio is off the MAC is blank, so a MAC can only be read after Wi-Fi is
            // on.
            return isWifiEnabled() ? super.getConnectionInfo() : ShadowWifiInfo.newInstance();
        }
    }

    @Test
    @Config(shadows = WifiComingOnLater.class)
    public void deviceInfo() {
        Host host = new Host(null);
        // The IMEI read needs this permission, so it is granted first.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", Smfootball.getDeviceInfo("imei"));

        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        // Wi-Fi starts off, yet the MAC is expected below. getDeviceInfo("mac") must therefore
        // switch Wi-Fi on and wait the 500 ms, and the assertFalse after it shows that Wi-Fi is
        // switched off again.
        wifi.setWifiEnabled(false);
        assertEquals("02:11:22:33:44:55", Smfootball.getDeviceInfo("mac"));
        assertFalse(wifi.isWifiEnabled());

        // The Host was built with a null IMSI, so the expected answer is an empty string.
        assertEquals("", Smfootball.getDeviceInfo("imsi"));
    }

    @Test
    public void globalTimeIsTakenFromAnIncomingSms() throws Exception {
        Host host = new Host("460010123456789");
        BillingSDK sdk = BillingSDK.getInstance(host.app);
        long frozen = sdk.getGlobalTime();
        Thread.sleep(5);
        // Until an SMS arrives, the value does not follow wall time, so it is unchanged after the
        // sleep.
        assertEquals(frozen, sdk.getGlobalTime());

        LocalDateTime sent = LocalDateTime.of(2026, 8, 1, 12, 30, 15);
        host.receiveSms("10086", "hello", sent);
        // The PDU stamp is written as UTC, and the local raw offset is then subtracted. In a UTC+8
        // zone, 12:30:15 UTC minus 28,800,000 ms gives 04:30:15 UTC.
        long expected = sent.toInstant(ZoneOffset.UTC).toEpochMilli() - TimeZone.getDefault().getRawOffset();
        assertEquals(expected, sdk.getGlobalTime());
        // Guards against the assertion above passing only because the frozen value happened to
        // match.
        assertNotEquals(frozen, expected);
    }
}
