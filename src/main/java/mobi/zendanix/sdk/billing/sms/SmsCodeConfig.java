/*
 * Root of the SMS billing JSON, pairing a need_confirm flag with the list of SmsCode billing
 * points, each holding the send and confirmation rules for one purchase.
 */
package mobi.zendanix.sdk.billing.sms;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

/**
 * SMS短信计费点JSON实体类.
 */
public class SmsCodeConfig {
    //回执确认标志
    @JSONField("need_confirm")
    private boolean needConfirm;

    //计费代码列表
    @JSONField("codes")
    private List<SmsCode> codes;

    public SmsCodeConfig() {
        super();
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public List<SmsCode> getCodes() {
        return codes;
    }

    public void setCodes(List<SmsCode> codes) {
        this.codes = codes;
    }
}
