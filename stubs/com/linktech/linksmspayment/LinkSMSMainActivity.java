/*
 * Stand-in for the China Unicom payment screen, a billing service that can't be had here. It
 * finishes at once with the answer of an unpaid payment ("result" other than 0, with "errorstr").
 * Only a test's own call to setPaid makes it answer paid ("result" 0).
 */
package com.linktech.linksmspayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LinkSMSMainActivity extends Activity {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        LinkSMSMainActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (paid) {
            data.putExtra("result", 0);
        } else {
            data.putExtra("result", 1);
            data.putExtra("errorstr", "未支付：" + getIntent().getStringExtra("goodname"));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
