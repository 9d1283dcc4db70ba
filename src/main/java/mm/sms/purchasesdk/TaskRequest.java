package mm.sms.purchasesdk;

/**
 * A request posted to the worker; the reply carries it back as its obj.
 */
public class TaskRequest {
}
