package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the worker's looper and hands each request to the worker by its what.
 */
public class TaskHandler extends Handler {
    public static final int INIT = 0;
    public static final int AUTH = 1;
    public static final int ORDER = 2;

    private PurchaseTaskThread thread;

    public TaskHandler(PurchaseTaskThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        TaskRequest req = (TaskRequest) msg.obj;
        switch (msg.what) {
            case INIT:
                thread.handleInit(req);
                break;
            case AUTH:
                thread.handleAuth(req);
                break;
            case ORDER:
                thread.handleOrder(req);
                break;
        }
    }
}
