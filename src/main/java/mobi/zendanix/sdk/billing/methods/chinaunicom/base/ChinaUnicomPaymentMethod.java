/*
 * Runs China Unicom purchases. Codes come first from the bundled china_unicom.json asset and then,
 * if the network is up, from the server; both write into codeMap, keyed by billing code. pay looks
 * up the code and registers a ChinaUnicomPaymentReceiver for the billing-complete and
 * activity-resumed broadcasts. It then launches LinkSMSMainActivity with the soft code, key and
 * item data. The transactionActive flag is shared with that receiver, which clears it once the
 * result is reported, so only one purchase runs at a time.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.linktech.linksmspayment.LinkSMSMainActivity;
import com.linktech.linksmspayment.utiltools.ResourceTool;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingHandler;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.IntentActions;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.Logger;

public class ChinaUnicomPaymentMethod implements PaymentMethodInterface {
    private  BillingSDK              sdk;
    /**
     * Both loads write into this one map, so a server entry replaces a local entry with the same
     * billing code and entries are never removed.
     */
    private  Map<String, ChinaUnicomPayCode> codeMap;
    /**
     * The gate pay checks: set true after a successful local parse, then overwritten by the
     * server's ENABLE flag when a server reply with codes arrives, so the server can switch this
     * method off.
     */
    private  boolean                         codesLoaded;
    private  String                          softCode;
    private  String                          softKey;
    /**
     * True from the start of pay until the receiver or a failed lookup ends it; a pay call made
     * while it is true does nothing and calls no listener.
     */
    private  boolean transactionActive = false;

    public ChinaUnicomPaymentMethod() {
        codeMap = new HashMap<String, ChinaUnicomPayCode>();
    }

    @Override
    public void loadLocalCodes(BillingSDK sdk) {
        this.sdk = sdk;
        try {
            final ChinaUnicomPayCodes chinaUnicomPayCodes =
                    JSONParser.parse(ChinaUnicomPayCodes.class, sdk.getCore().getAsset("china_unicom.json"));
            if (chinaUnicomPayCodes != null) {
                softCode = chinaUnicomPayCodes.getSoftCode();
                softKey = chinaUnicomPayCodes.getSoftKey();
                // If the asset has no codes list this loop throws, the catch only logs it, and
                // codesLoaded stays false even though softCode and softKey were already set.
                for (ChinaUnicomPayCode code : chinaUnicomPayCodes.getCodes()) {
                    codeMap.put(code.getBillingCode(), code);
                }
                codesLoaded = true;
                Logger.d("本地计费代码：" + codeMap.size());
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void loadServerCodes(BillingSDK sdk) {
        this.sdk = sdk;
        // Without network no request is made and the locally loaded codes stay in effect.
        if (sdk.getCore().isNetworkAvaliable()) {
            sdk.getCore().makeRequest(BillingRequests.getChinaUnicomCodesRequest(sdk), new ServerCallback() {
                @Override
                public void onResonse(Object response) {
                    onCodesReceived((ChinaUnicomPayCodes) response);
                }

                public void onCodesReceived(final ChinaUnicomPayCodes chinaUnicomPayCodes) {
                    if (ServerResponse.isOK(chinaUnicomPayCodes)) {
                        if (chinaUnicomPayCodes.getCodes() != null) {
                            // codesLoaded follows ENABLE only when the reply carries a codes list;
                            // an OK reply without codes leaves the earlier state unchanged.
                            codesLoaded = chinaUnicomPayCodes.isEnable();
                            softCode = chinaUnicomPayCodes.getSoftCode();
                            softKey = chinaUnicomPayCodes.getSoftKey();
                            for (ChinaUnicomPayCode code : chinaUnicomPayCodes.getCodes()) {
                                codeMap.put(code.getBillingCode(), code);
                            }
                        }
                    } else {
                        Logger.d("net:获取计费代码失败！");
                    }
                }
            });
        }
    }

    @Override
    public boolean inTransaction() {
        return transactionActive;
    }

    @Override
    public void setTransactionFinished(boolean finished) {
        // Stored inverted, so setTransactionFinished(false) marks a purchase as started.
        this.transactionActive = !finished;
    }

    @Override
    public void pay(Activity activity, String billingCode, double fee, BillingSDKListener listener) {
        // Returns before touching transactionActive, so a later call can still go ahead once codes
        // have loaded.
        if (codesLoaded == false) {
        	listener.onTransactionError(1, "支付方式不可用！");
        	return;
        }

        if (!inTransaction()) {
            // Marked active before the lookup so a repeated call is ignored; the else branch below
            // clears it again when the billing code is unknown.
            setTransactionFinished(false);
            ChinaUnicomPayCode chinaUnicomPayCode = codeMap.get(billingCode);
            if (chinaUnicomPayCode != null) {
                ChinaUnicomPaymentReceiver receiver = new ChinaUnicomPaymentReceiver(this, new BillingHandler(listener),
                		chinaUnicomPayCode);
                // The receiver reports only after both the billing-complete and activity-resumed
                // broadcasts, so both actions share one filter.
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(IntentActions.ACTION_CHINAUNICOM_BILLING_COMPLETE);
                intentFilter.addAction(IntentActions.ACTION_ACTIVITY_RESUMED);
                try {
                    // From API level TIRAMISU the exported flag is passed; RECEIVER_NOT_EXPORTED
                    // keeps other apps from delivering these actions. A registration failure is
                    // swallowed, and the activity is still launched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        activity.getApplicationContext().registerReceiver(receiver, intentFilter,
                                Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        activity.getApplicationContext().registerReceiver(receiver, intentFilter);
                    }
                } catch (Exception ignored) {
                }

                Intent intent = new Intent(activity, LinkSMSMainActivity.class);
                Bundle bundle = new Bundle();

                bundle.putCharSequence("softcode", softCode);
                bundle.putCharSequence("goodname", chinaUnicomPayCode.getItemName());
                bundle.putCharSequence("goodsubid", chinaUnicomPayCode.getSubId());
                bundle.putCharSequence("company", "示例企业");
                // The fee is cast to int before formatting, dropping any fraction: a fee of 2.5 is
                // sent as "2".
                bundle.putCharSequence("costmoney", String.valueOf((int) chinaUnicomPayCode.getFee()));
                bundle.putCharSequence("gamename", sdk.getGameName());
                bundle.putCharSequence("softkey", softKey);
                bundle.putCharSequence("servicephone", sdk.getServicePhone());

                intent.putExtras(bundle);
                // SDK_DATA_REQ is only the request code; the outcome is handled by the receiver
                // registered above.
                activity.startActivityForResult(intent, ResourceTool.SDK_DATA_REQ);
            } else {
                setTransactionFinished(true);
                if (listener != null) {
                    listener.onTransactionError(1, "无此计费代码：" + billingCode);
                }
            }
        }
    }
}
