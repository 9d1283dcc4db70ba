package mm.sms.purchasesdk.util;

import android.content.Context;

/**
 * What the worker knows of its app. Its caller sets it before the init request.
 */
public class SdkEnvironment {
    private static Context context;
    private static String appId;
    private static String channelId;
    private static int status;
    private static boolean enabled = true;

    public static void init(Context context, String appId, String channelId) {
        SdkEnvironment.context = context;
        SdkEnvironment.appId = appId;
        SdkEnvironment.channelId = channelId;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setStatus(int status) {
        SdkEnvironment.status = status;
    }

    public static void setEnabled(boolean enabled) {
        SdkEnvironment.enabled = enabled;
    }
}
