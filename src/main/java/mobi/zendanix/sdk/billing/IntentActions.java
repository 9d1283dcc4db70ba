package mobi.zendanix.sdk.billing;

/**
 * Senders and receivers must match these values exactly, spelling included. ACTION_SMS_RECEIVED is
 * the system action and needs the RECEIVE_SMS permission to arrive.
 */
public class IntentActions {
    public static final String ACTION_SMS_SENT = "mobi.zendanix.intents.SMS_SENT";

    public static final String ACTION_SMS_DELIVERED = "mobi.zendanix.intents.SMS_DELIVERD";

    public static final String ACTION_SMS_TIMEOUT = "mobi.zendanix.intents.SMS_TIMEOUT";

    public static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    public static final String ACTION_ACTIVITY_RESUMED = "mobi.zendanix.intents.ACTIVITY_RESUMED";

    public static final String ACTION_CHINAUNICOM_BILLING = "mobi.zendanix.intents.CHINAUNICOM_BILLING";

    public static final String ACTION_CHINAUNICOM_BILLING_COMPLETE = "mobi.zendanix.intents.CHINAUNICOM_BILLING_COMPLETE";

    public static final String ACTION_CHINATELECOMEWING_BILLING_COMPLETE = "mobi.zendanix.intents.CHINATELECOMEWING_BILLING_COMPLETE";
}
