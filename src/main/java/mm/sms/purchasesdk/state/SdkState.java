package mm.sms.purchasesdk.state;

import mm.sms.purchasesdk.util.SdkLog;

/**
 * The worker's current step: 1 init, 2 auth.
 */
public class SdkState {
    public static int state;

    public static void update() {
        SdkLog.debug("SdkState", "state=" + state);
    }
}
