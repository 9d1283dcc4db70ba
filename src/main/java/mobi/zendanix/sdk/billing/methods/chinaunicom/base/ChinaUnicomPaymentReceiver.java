/*
 * Collects the two broadcasts a China Unicom purchase produces, the billing result and the
 * resumed-activity signal, and reports only once both have arrived. The result code and message
 * are taken from the billing-complete intent. When the resume signal follows, the receiver
 * unregisters itself, records success through PaymentDispatcher, notifies the listener and ends
 * the payment method's transaction.
 */
package mobi.zendanix.sdk.billing.methods.chinaunicom.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.IntentActions;
import mobi.zendanix.sdk.billing.PaymentDispatcher;
import mobi.zendanix.sdk.billing.PaymentMethod;
import mobi.zendanix.sdk.util.Logger;

/**
 * 联通交易广播接收类.
 */
public class ChinaUnicomPaymentReceiver extends BroadcastReceiver {
    private           ChinaUnicomPaymentMethod paymentMethod;
    private           BillingSDKListener       listener;
    private           ChinaUnicomPayCode       payCode;
    /**
     * These flags build up across onReceive calls; pay creates a new receiver for each purchase,
     * so they start false each time.
     */
    private           boolean                  billingComplete = false;
    private           boolean                  activityResumed = false;
    private           int                      resultCode;
    private           String                   message;

    public ChinaUnicomPaymentReceiver(final ChinaUnicomPaymentMethod paymentMethod, BillingSDKListener listener,
                                      ChinaUnicomPayCode payCode) {
        this.paymentMethod = paymentMethod;
        this.listener = listener;
        this.payCode = payCode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while no transaction is active are ignored.
        if (paymentMethod.inTransaction()) {
            if (intent != null) {
                Logger.d("action:" + intent.getAction());
                if (IntentActions.ACTION_CHINAUNICOM_BILLING_COMPLETE.equals(intent.getAction())) {
                    billingComplete = true;
                }
                if (IntentActions.ACTION_ACTIVITY_RESUMED.equals(intent.getAction())) {
                    activityResumed = true;
                }
                Logger.d("billingComplete:" + billingComplete);
                Logger.d("activityResumed:" + activityResumed);
                // 计费结果或界面恢复任一到达后处理
                if (billingComplete || activityResumed) {
                    // The result is read only when billing completes before the resume. If the
                    // resume comes first, resultCode stays 0 and the later billing intent goes
                    // straight to the branch below, which reports an error with a null message.
                    if (billingComplete && !activityResumed) {//1.返回码
                        resultCode = intent.getIntExtra("success", 0);
                        message = intent.getStringExtra("message");
                        Logger.d("1:" + resultCode + "," + message + "," + payCode);
                    }
                    if (billingComplete && activityResumed) {//2、开始处理返回结果
                        context.unregisterReceiver(this);
                        Logger.d("2:" + resultCode + "," + message + "," + payCode);
                        // Only a success extra of exactly 1 counts as paid; 0, the default when
                        // the extra is missing, or any other value is reported as an error.
                        if (resultCode == 1) {// 成功
                            PaymentDispatcher.onPaymentSucceeded(context, PaymentMethod.CHINA_UNICOM, payCode);
                            if (listener != null) {
                                listener.onTransactionFinished(PaymentMethod.CHINA_UNICOM, payCode.getBillingCode(),
                                        payCode.getFee());
                            }
                        } else {// 其它错误
                            if (listener != null) {
                                listener.onTransactionError(1, message);
                            }
                        }
                        paymentMethod.setTransactionFinished(true);
                    }
                }
            }
        }
    }
}
