/*
 * Drives the Smfootball activity in a Robolectric test the way its host process would. newProcess
 * wipes the SDK's static singletons and sets the SIM, then the constructor builds and resumes the
 * activity. After that, send, receiveSms and toasts feed it input and read what it showed.
 * Everything runs on the main looper, which only moves when idle or await is called, so each entry
 * point idles before it returns. toastsSeen keeps a running count, so toasts and send report only
 * toasts that are new since the previous call.
 */
package mobi.zendanix.smfootball;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.methods.PaymentProviderFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * Plays the host's part for Smfootball under Robolectric: creates and resumes the activity, hands
 * it the game's commands, runs the payment screens that it starts, and reads the toasts shown.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ActivityController<Smfootball> controller;
    public final Smfootball activity;
    /**
     * ShadowToast's count of toasts shown, as it stood at the last toasts() call.
     */
    private int toastsSeen;

    /** imsi: the SIM's subscriber id, or null for no SIM. */
    public Host(String imsi) {
        // Must come before the activity is built, so that the SDK objects its start creates are
        // fresh and see this SIM.
        newProcess(imsi);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Smfootball.class).setup();
        activity = controller.get();
        // Runs the work that start posted to the main looper, so the test begins with startup
        // done.
        idle();
    }

    /**
     * Forgets what the SDK keeps for the process (one core, one BillingSDK, one provider per
     * method) and the last SMS sent, as a new process would, and puts in a SIM with the IMSI
     * (null: none).
     */
    public static void newProcess(String imsi) {
        // A test that reads the last sent SMS then sees only what this process sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // These static field names must match the SDK classes exactly; ReflectionHelpers finds
        // them by name at run time.
        ReflectionHelpers.setStaticField(ZendaNixSDK.class, "instance", null);
        ReflectionHelpers.setStaticField(BillingSDK.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(PaymentProviderFactory.class, "providers")).clear();
        Context app = RuntimeEnvironment.getApplication();
        // A null subscriber id stands for no SIM, as the Host(null) tests rely on.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
    }

    /** The SDK server stand-in, on the port of the app's server URL setting. */
    public static SdkServer startServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The server_url meta-data must be present and carry an explicit port, since SdkServer
        // listens on that port.
        return new SdkServer(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("zendanix.server_url"));
    }

    /**
     * Hands the command to Smfootball as the game's native code does. A payment screen that the
     * activity starts is run, its result handed back through onActivityResult, and the activity
     * resumed. Returns the latest toast shown meanwhile, if any.
     */
    @SuppressWarnings("unchecked")
    public List<String> send(String command) throws Exception {
        Smfootball.sendString(command);
        // Runs whatever the command posted to the main looper before the code looks for a started
        // screen.
        idle();
        // Takes the screen off the shadow's queue, so each started screen is run once. Only one is
        // handled per command.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            // The game's activity goes to the background as it would under a real screen, and is
            // resumed below once the result is in.
            controller.pause();
            Class<? extends Activity> screenClass =
                    (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            // setup() runs the screen's onCreate, where a screen like the stub sets its result and
            // finishes.
            Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
            // receiveResult matches the intent to the request code the activity used and calls its
            // onActivityResult with the screen's code and data.
            shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                    shadowOf(screen).getResultIntent());
            controller.resume();
            idle();
        }
        return toasts();
    }

    /** Delivers an SMS from the address, with the text and the service centre's time stamp (UTC). */
    public void receiveSms(String from, String text, LocalDateTime time) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not octets.
        pdu.write(from.length());
        // Type of address: unknown number type, ISDN numbering plan.
        pdu.write(0x81);
        // An odd digit count is padded with F to fill the last octet. For example, 10086 becomes
        // 10086F.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each octet carries two digits with the first in the low nibble. 10086F gives 0x01,
            // 0x80, 0xF6; the address must be decimal digits only.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // UCS-2
        // Year mod 100, then month, day, hour, minute and second. The last field is the zone
        // offset in quarter hours, so 0 marks the stamp as UTC.
        int[] stamp = {time.getYear() % 100, time.getMonthValue(), time.getDayOfMonth(), time.getHour(),
                time.getMinute(), time.getSecond(), 0};
        for (int field : stamp) {
            // Same swapped-nibble decimal coding: 2026 % 100 = 26 gives 0x62, and month 8 gives
            // 0x80.
            pdu.write(field % 10 << 4 | field / 10);
        }
        // UCS-2 user data length is counted in bytes. One message holds at most 140 bytes, i.e. 70
        // UTF-16 units.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}));
        // Lets the receivers of SMS_RECEIVED run before the method returns.
        idle();
    }

    public static void idle() {
        // Runs only tasks already due. Delayed tasks wait until the clock is advanced, for example
        // with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds or 5 s have passed. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 s limit. Reaching it ends quietly, so the caller's own
        // assertion must catch a condition that never came. The sleep gives background threads
        // time, and idle then delivers what they posted.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The latest toast, if any was shown since the last call (one command shows one at most). */
    public List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        // If several toasts were shown since the last call, only the latest is returned. If none
        // were shown, the list is empty.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
        return texts;
    }
}
