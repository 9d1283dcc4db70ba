/*
 * Stand-in for the Umeng update service: there is no update server, so no update is ever found.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "no update");
    }
}
