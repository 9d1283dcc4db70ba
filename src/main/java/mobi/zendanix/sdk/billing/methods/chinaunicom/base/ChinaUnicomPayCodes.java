/*
 * Holds the China Unicom billing configuration parsed from JSON, from either the bundled asset or
 * a server reply: an enable flag, the soft code and key handed to the payment activity, and the
 * per-item code list. ChinaUnicomPaymentMethod copies these into its own fields and code map.
 * Because it extends ServerResponse, a server reply of this type can be checked with
 * ServerResponse.isOK before use.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * 联通计费点列表JSON实体类.
 */
public class ChinaUnicomPayCodes extends ServerResponse {
	
	
	//联通是否启用
	@JSONField("ENABLE")
	private boolean enable;
    //公司代码
    @JSONField("SOFT_CODE")
    private String softCode;
    //公司密钥
    @JSONField("SOFT_KEY")
    private String softKey;
    //计费代码列表
    @JSONField("codes")
    private List<ChinaUnicomPayCode> codes;


    public ChinaUnicomPayCodes() {
        super();
    }


	public boolean isEnable() {
		return enable;
	}


	public void setEnable(boolean enable) {
		this.enable = enable;
	}

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getSoftKey() {
        return softKey;
    }

    public void setSoftKey(String softKey) {
        this.softKey = softKey;
    }

    /**
     * May be null when the JSON has no codes entry; loadServerCodes checks for that before
     * iterating, loadLocalCodes does not.
     */
    public List<ChinaUnicomPayCode> getCodes() {
        return codes;
    }


    public void setCodes(List<ChinaUnicomPayCode> chinaUnicomPayCodes) {
        this.codes = chinaUnicomPayCodes;
    }


    @Override
    public String toString() {
        // The list is printed under the label chinaUnicomPayCodes rather than the JSON key codes,
        // so log output and field name differ.
        final StringBuilder sb = new StringBuilder("ChinaUnicomPayCodes{");
        sb.append("enable=").append(enable);
        sb.append(", softCode='").append(softCode).append('\'');
        sb.append(", softKey='").append(softKey).append('\'');
        sb.append(", chinaUnicomPayCodes=").append(codes);
        sb.append('}');
        return sb.toString();
    }
}
