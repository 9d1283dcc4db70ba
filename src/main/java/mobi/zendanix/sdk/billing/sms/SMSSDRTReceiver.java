/*
 * Follows one SMS purchase from sending to confirmation. The constructor starts a 60-second timer.
 * The receiver then handles sent or delivered results, keeping the PaymentMessage they carry, and
 * incoming SMS that match the code's success or failure address and content patterns. It also
 * handles a timeout action. A matching SMS or a timeout cancels the timer, unregisters the
 * receiver and dismisses the progress dialog, then reports to the listener and ends the
 * transaction. Send errors report and end the transaction but leave the receiver registered.
 */
package mobi.zendanix.sdk.billing.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import mobi.zendanix.sdk.billing.BillingSDKListener;
import mobi.zendanix.sdk.billing.IntentActions;
import mobi.zendanix.sdk.billing.PaymentDispatcher;
import mobi.zendanix.sdk.billing.PaymentMessage;
import mobi.zendanix.sdk.billing.methods.PaymentMethodInterface;
import mobi.zendanix.sdk.billing.pattern.PatternMatcher;
import mobi.zendanix.sdk.util.Logger;

/**
 * 短信计费结果广播接收类.
 */
public class SMSSDRTReceiver extends BroadcastReceiver {
    /**
     * Seconds, multiplied by 1000 for postDelayed, so 60 gives 60000 ms.
     */
    public static final int        TIMEOUT_SECONDS = 60;
    private             SmsCode paymentCode;
    private             BillingSDKListener         listener;
    private             ProgressDialog             progressDialog;
    /**
     * Set only by a sent or delivered intent with RESULT_OK; a success SMS arriving before that is
     * not reported as finished, though the transaction still ends.
     */
    private             PaymentMessage             paymentMessage;
    private             Handler                    handler;
    private             Runnable                   timeoutRunnable;
    private             PaymentMethodInterface     paymentMethod;

    public SMSSDRTReceiver(final SmsCode paymentCode, BillingSDKListener listener, ProgressDialog progressDialog,
                           Runnable timeoutRunnable, PaymentMethodInterface paymentMethod) {
        this.paymentCode = paymentCode;
        this.listener = listener;
        this.progressDialog = progressDialog;
        // The no-argument Handler binds to the looper of the constructing thread, so the timeout
        // runnable runs there.
        this.handler = new Handler();
        this.timeoutRunnable = timeoutRunnable;
        this.paymentMethod = paymentMethod;
        if (this.timeoutRunnable != null) {
            // The caller supplies the runnable; this receiver only schedules it here and cancels
            // it on a match or timeout.
            handler.postDelayed(this.timeoutRunnable, TIMEOUT_SECONDS * 1000);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Logger.d("Receiver got intent:" + intent);
            SmsMessage smsMessage = null;
            boolean confirmSuccess = false;
            boolean confirmFail = false;
            if (IntentActions.ACTION_SMS_RECEIVED.equals(intent.getAction())) {
                // Only the first PDU is matched below, so later parts of a multipart SMS are
                // ignored.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");// 短信为pdu格式
                SmsMessage[] msg = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    msg[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                if (msg.length > 0) {
                    smsMessage = msg[0];
                }
                if (smsMessage == null) {
                    return;
                }
                // 符合计费成功确认短信
                confirmSuccess = paymentCode.getConfirmAddr() != null && PatternMatcher.matches(paymentCode.getConfirmAddr(), smsMessage
                        .getOriginatingAddress()) && paymentCode.getConfirmContent() != null && PatternMatcher.matches(paymentCode
                        .getConfirmContent(), smsMessage.getMessageBody());
                // 符合计费失败确认短信
                confirmFail = paymentCode.getFailAddr() != null && PatternMatcher.matches(paymentCode.getFailAddr(), smsMessage
                        .getOriginatingAddress()) && paymentCode.getFailContent() != null && PatternMatcher.matches(paymentCode
                        .getFailContent(), smsMessage.getMessageBody());
                // 都不符合就返回
                if (!confirmSuccess && !confirmFail) {
                    // Address and content must both match, and a null pattern on either side turns
                    // that check off. An SMS matching neither pair leaves timer, registration and
                    // dialog alone, so waiting goes on.
                    return;
                }
            }
            // 收到确认短信或超时，结束等待
            if (IntentActions.ACTION_SMS_RECEIVED.equals(intent.getAction())
                    || IntentActions.ACTION_SMS_TIMEOUT.equals(intent.getAction())) {
                // Cleanup runs only for a matching SMS or a timeout; sent, delivered and error
                // results keep the receiver registered.
                if (timeoutRunnable != null) {
                    handler.removeCallbacks(timeoutRunnable);
                }
                context.unregisterReceiver(this);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            if (IntentActions.ACTION_SMS_TIMEOUT.equals(intent.getAction())) {
                listener.onTransactionError(1, "发送短信超时！");
                paymentMethod.setTransactionFinished(true);
            } else if (IntentActions.ACTION_SMS_RECEIVED.equals(intent.getAction())
                    && (confirmSuccess || confirmFail)) {
                // If an SMS matches both pairs, success wins only when a PaymentMessage was
                // recorded; otherwise it is reported as a failure.
                if (confirmSuccess && paymentMessage != null) {
                    PaymentDispatcher.onPaymentSucceeded(context, paymentMessage.getMethod(), paymentCode);
                    listener.onTransactionFinished(paymentMessage.getMethod(), paymentMessage.getPayCode(), paymentMessage
                            .getAmount());
                } else if (confirmFail) {
                    listener.onTransactionError(1, "计费失败！");
                }
                paymentMethod.setTransactionFinished(true);
            } else {
                // Remaining intents are send or delivery results, and getResultCode gives the
                // result code set on that broadcast.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        // 短信发送成功，记录交易信息
                        if (IntentActions.ACTION_SMS_SENT.equals(intent.getAction())
                                || IntentActions.ACTION_SMS_DELIVERED.equals(intent.getAction())) {
                            paymentMessage = intent.getParcelableExtra("payment_message");
                        }
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        listener.onTransactionError(getResultCode(), "未知错误，短信发送失败！");
                        paymentMethod.setTransactionFinished(true);
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        listener.onTransactionError(getResultCode(), "您的手机已经切换到飞行模式，无法发送短信！");
                        paymentMethod.setTransactionFinished(true);
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        listener.onTransactionError(getResultCode(), "PDU错误，短信发送失败！");
                        paymentMethod.setTransactionFinished(true);
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        listener.onTransactionError(getResultCode(), "您的手机不在服务区内，短信发送失败！");
                        paymentMethod.setTransactionFinished(true);
                        break;
                    // Other result codes are ignored and the transaction stays active until a
                    // match or the timeout.
                    default:
                        break;
                }
            }
        }
    }
}
