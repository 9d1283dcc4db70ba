/*
 * Describes one SMS billing point read from JSON: the billing identity and fee exposed through
 * BillingCode, the number and text of the outgoing billing SMS, and patterns for the success and
 * failure confirmation messages. SMSSDRTReceiver matches an incoming SMS sender and body against
 * the confirm pair and the fail pair through PatternMatcher. On success it passes this object to
 * PaymentDispatcher.
 */
package mobi.zendanix.sdk.billing.sms;

import mobi.zendanix.sdk.billing.BillingCode;
import mobi.zendanix.sdk.json.JSONField;

/**
 * SMS短信计费点配置项.
 */
public class SmsCode implements BillingCode {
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

    //计费短信接收号码
    @JSONField("SMS_ADDR")
    private String smsAddr;

    //计费短信内容
    @JSONField("SMS_CONTENT")
    private String smsContent;

    //短信确认成功接收号码
    @JSONField("CONFIRM_ADDR")
    private String confirmAddr;

    //短信确认成功内容
    @JSONField("CONFIRM_CONTENT")
    private String confirmContent;

    //短信确认失败接收号码
    @JSONField("FAIL_ADDR")
    private String failAddr;

    //短信确认失败内容
    @JSONField("FAIL_CONTENT")
    private String failContent;

    public SmsCode() {
        super();
    }

    /**
     * 计费代码.
     */
    @Override
    public String getBillingCode() {
        return billingCode;
    }

    /**
     * 计费点名称.
     */
    @Override
    public String getItemName() {
        return itemName;
    }

    /**
     * 计费点金额.
     */
    @Override
    public double getFee() {
        return fee;
    }

    /**
     * 计费点描述.
     */
    @Override
    public String getDescription() {
        return description;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSmsAddr() {
        return smsAddr;
    }

    public void setSmsAddr(String smsAddr) {
        this.smsAddr = smsAddr;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    /**
     * Pattern matched against the sender of an incoming SMS; when null, no SMS is ever taken as a
     * success confirmation.
     */
    public String getConfirmAddr() {
        return confirmAddr;
    }

    public void setConfirmAddr(String confirmAddr) {
        this.confirmAddr = confirmAddr;
    }

    /**
     * Matched against the message body; sender and body must both match for a success.
     */
    public String getConfirmContent() {
        return confirmContent;
    }

    public void setConfirmContent(String confirmContent) {
        this.confirmContent = confirmContent;
    }

    /**
     * When null, no SMS counts as a failure, so a failed charge ends only through the timeout or a
     * send error.
     */
    public String getFailAddr() {
        return failAddr;
    }

    public void setFailAddr(String failAddr) {
        this.failAddr = failAddr;
    }

    /**
     * Matched against the body together with the fail address; an SMS matching both this pair and
     * the confirm pair is handled as described in SMSSDRTReceiver.
     */
    public String getFailContent() {
        return failContent;
    }

    public void setFailContent(String failContent) {
        this.failContent = failContent;
    }

    @Override
    public String toString() {
        // Labelled SMSCode and leaves out item name, fee and description, so logs show only
        // routing and matching fields.
        final StringBuilder sb = new StringBuilder("SMSCode{");
        sb.append("billingCode='").append(billingCode).append('\'');
        sb.append(", smsAddr='").append(smsAddr).append('\'');
        sb.append(", smsContent='").append(smsContent).append('\'');
        sb.append(", confirmAddr='").append(confirmAddr).append('\'');
        sb.append(", confirmContent='").append(confirmContent).append('\'');
        sb.append(", failAddr='").append(failAddr).append('\'');
        sb.append(", failContent='").append(failContent).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
