/*
 * Stand-in for China Mobile's analytics agent: it logs the call and sends nothing.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
    public static void init(Context context, String appId, String channelId) {
        Log.d("MobileAgent", "init " + appId + " " + channelId);
    }
}
