package mobi.zendanix.sdk.billing.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.billing.BillingHandler;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.IntentActions;
import mobi.zendanix.sdk.billing.PaymentMessage;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.request.BillingRequests;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.util.Logger;

/**
 * 短信计费: sends the pay code's SMS and waits in {@link SMSSDRTReceiver} for its result.
 */
public class SmsPaymentMethod implements PaymentMethodInterface {
    private PaymentMethod method;
    private String asset;
    private Map<String, SmsCode> codeMap = new HashMap<String, SmsCode>();
    private boolean codesLoaded;
    private boolean transactionActive = false;

    public SmsPaymentMethod(PaymentMethod method, String asset) {
        this.method = method;
        this.asset = asset;
    }

    @Override
    public void loadLocalCodes(BillingSDK sdk) {
        putCodes(JSONParser.parse(SmsCodeConfig.class, sdk.getCore().getAsset(asset)));
        Logger.d("本地计费代码：" + codeMap.size());
    }

    @Override
    public void loadServerCodes(BillingSDK sdk) {
        if (sdk.getCore().isNetworkAvaliable()) {
            sdk.getCore().makeRequest(BillingRequests.getSmsCodesRequest(sdk, method), new ServerCallback() {
                @Override
                public void onResonse(Object response) {
                    putCodes((SmsCodeConfig) response);
                }
            });
        }
    }

    private void putCodes(SmsCodeConfig config) {
        if (config != null && config.getCodes() != null) {
            for (SmsCode code : config.getCodes()) {
                codeMap.put(code.getBillingCode(), code);
            }
            codesLoaded = true;
        }
    }

    @Override
    public boolean inTransaction() {
        return transactionActive;
    }

    @Override
    public void setTransactionFinished(boolean finished) {
        this.transactionActive = !finished;
    }

    @Override
    public void pay(Activity activity, String billingCode, double fee, BillingSDKListener listener) {
        if (!codesLoaded) {
            listener.onTransactionError(1, "支付方式不可用！");
            return;
        }
        if (inTransaction()) {
            return;
        }
        SmsCode code = codeMap.get(billingCode);
        if (code == null) {
            listener.onTransactionError(1, "无此计费代码：" + billingCode);
            return;
        }
        setTransactionFinished(false);

        final Context context = activity.getApplicationContext();
        ProgressDialog progressDialog = ProgressDialog.show(activity, null, "正在支付，请稍候…");
        Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(IntentActions.ACTION_SMS_TIMEOUT).setPackage(context.getPackageName()));
            }
        };
        SMSSDRTReceiver receiver = new SMSSDRTReceiver(code, new BillingHandler(listener), progressDialog,
                timeoutRunnable, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.ACTION_SMS_SENT);
        intentFilter.addAction(IntentActions.ACTION_SMS_DELIVERED);
        intentFilter.addAction(IntentActions.ACTION_SMS_TIMEOUT);
        intentFilter.addAction(IntentActions.ACTION_SMS_RECEIVED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }

        PaymentMessage message = new PaymentMessage(method, billingCode, code.getFee());
        SmsManager.getDefault().sendTextMessage(code.getSmsAddr(), null, code.getSmsContent(),
                result(context, IntentActions.ACTION_SMS_SENT, message),
                result(context, IntentActions.ACTION_SMS_DELIVERED, message));
    }

    private static PendingIntent result(Context context, String action, PaymentMessage message) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).putExtra("payment_message", message);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
