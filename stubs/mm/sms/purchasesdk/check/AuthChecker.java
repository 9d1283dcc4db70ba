/*
 * Stand-in for China Mobile's billing check. It answers unpaid: checkAuth fails with the status
 * code AUTH_FAILED. Only a test's own call to setPaid makes it pass.
 */
package mm.sms.purchasesdk.check;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.auth.AuthManager;

public class AuthChecker {
    public static final int AUTH_FAILED = 1201;

    private static boolean paid;

    public static void setPaid(boolean paid) {
        AuthChecker.paid = paid;
    }

    public static boolean isPaid() {
        return paid;
    }

    public static boolean checkAuth(AuthManager authManager) {
        if (!paid) {
            PurchaseCode.setStatusCode(AUTH_FAILED);
        }
        return paid;
    }
}
