package mobi.zendanix.sdk.billing;

public enum PaymentMethod {
    CHINA_MOBILE, CHINA_UNICOM, CHINA_UNICOM_WO_STORE, CHINA_TELECOM, CHINA_TELECOM_EWING;

    /**
     * The constant's name, which valueOf reads back.
     */
    public String getValue() {
        return name();
    }
}
