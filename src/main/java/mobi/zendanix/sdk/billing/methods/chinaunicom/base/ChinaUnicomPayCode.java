package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * 联通计费点.
 */
public class ChinaUnicomPayCode implements BillingCode {
    //计费代码
    @JSONField("BILLING_CODE")
    private String billingCode;

    //计费点名称
    @JSONField("ITEM_NAME")
    private String itemName;

    //计费点金额
    @JSONField("FEE")
    private double fee;

    //计费点描述
    @JSONField("DESCRIPTION")
    private String description;

    //联通计费点编号
    @JSONField("SUB_ID")
    private String subId;

    public ChinaUnicomPayCode() {
        super();
    }

    @Override
    public String getBillingCode() {
        return billingCode;
    }

    @Override
    public String getItemName() {
        return itemName;
    }

    @Override
    public double getFee() {
        return fee;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public String getSubId() {
        return subId;
    }
}
