package mobi.zendanix.sdk.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /**
     * The SIM's subscriber id, or null when there is none.
     */
    public String getImsi() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSubscriberId();
    }
}
