package mobi.zendanix.sdk.billing;

import android.os.Handler;
import android.os.Message;

/**
 * Relays listener callbacks onto the looper of the thread that built it. Construct it on a thread
 * that has a looper, usually the main one.
 */
public class BillingHandler extends Handler implements BillingSDKListener {
    private BillingSDKListener listener;

    public BillingHandler(BillingSDKListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTransactionFinished(PaymentMethod paymentMethod, String payCode, double amount) {
        PaymentMessage message = new PaymentMessage(paymentMethod, payCode, amount);

        // 100 marks a finished payment and 200 an error; the codes only have meaning inside this
        // class.
        Message msg = Message.obtain(this, 100, message);
        sendMessage(msg);
    }

    @Override
    public void onTransactionError(int code, String message) {
        // arg1 carries the error code; arg2 is unused.
        Message msg = Message.obtain(this, 200, code, 0, message);
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener, results are dropped silently.
        if (listener == null) {
            return;
        }

        switch (msg.what) {
            case 100:
                PaymentMessage message = (PaymentMessage) msg.obj;
                if (message != null) {
                    listener.onTransactionFinished(message.getMethod(), message.getPayCode(), message.getAmount());
                }
                break;
            case 200:
                int code = msg.arg1;
                String info = (String) msg.obj;
                listener.onTransactionError(code, info);
                break;
        }
    }
}
