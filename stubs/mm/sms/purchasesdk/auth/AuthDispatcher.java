/*
 * Stand-in for China Mobile's order dispatch. It answers unpaid: the order's reply carries
 * AuthChecker.AUTH_FAILED unless a test's own call to AuthChecker.setPaid made the billing pass.
 */
package mm.sms.purchasesdk.auth;

import android.os.Message;

import mm.sms.purchasesdk.check.AuthChecker;

public class AuthDispatcher {
    public static void dispatchOrder(AuthManager authManager, Message msg) {
        if (!AuthChecker.isPaid()) {
            msg.arg1 = AuthChecker.AUTH_FAILED;
        }
        msg.sendToTarget();
    }
}
