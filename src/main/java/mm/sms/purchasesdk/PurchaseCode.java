package mm.sms.purchasesdk;

/**
 * The status code of the last purchase step.
 */
public class PurchaseCode {
    private static int statusCode;

    public static int getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(int code) {
        statusCode = code;
    }
}
