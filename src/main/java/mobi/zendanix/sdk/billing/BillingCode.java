package mobi.zendanix.sdk.billing;

/**
 * 计费点.
 */
public interface BillingCode {
    String getBillingCode();

    String getItemName();

    double getFee();

    String getDescription();
}
