package mm.sms.purchasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.chinaMobile.MobileAgent;

import mm.sms.purchasesdk.auth.AuthDispatcher;
import mm.sms.purchasesdk.auth.AuthManager;
import mm.sms.purchasesdk.check.AuthChecker;
import mm.sms.purchasesdk.state.SdkState;
import mm.sms.purchasesdk.util.SdkEnvironment;
import mm.sms.purchasesdk.util.SdkLog;

/**
 * 支付消息处理工作线程
 */
public class PurchaseTaskThread extends HandlerThread {

    /**
     * Only read through isInitialized(); handleInit does not set it.
     */
    static boolean initialized = false; // 是否已经完成初始化

    private static AuthManager authManager;

    public static AuthManager getAuthManager() {
        return authManager;
    }


    /**
     * 处理初始化请求
     */
    void handleInit(TaskRequest req) {
        SdkLog.debug("TaskThread", "init() called");

        // Runs on this worker thread, so analytics setup is kept off the caller's thread.
        MobileAgent.init(SdkEnvironment.getContext(), SdkEnvironment.getAppId(), SdkEnvironment.getChannelId());

        SdkState.state = 1;
        SdkState.update();        
        SdkEnvironment.setStatus(-1);
        
        // setCallbackHandler must have been called before any request reaches this thread, or
        // obtainMessage fails on null. Init replies use what=0.
        Message msg = callbackHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = 1000;
        msg.obj = req;
        msg.sendToTarget();

    }

    /**
     * Sends the same what=0 reply shape as handleInit, but with a caller-chosen code.
     */
    final void postMessage(TaskRequest req, int code){
        Message msg = callbackHandler.obtainMessage();
        msg.what = 0;
        msg.arg1 = code;
        msg.obj = req;
        msg.sendToTarget();
    }


    /**
     * 是否已经完成初始化
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 处理鉴权
     */
    final void handleAuth(TaskRequest req) {

        SdkLog.debug("TaskThread", " enter auth  ");
        
        // Created lazily on the first auth request and kept in a static field, so every
        // PurchaseTaskThread shares it.
        if(authManager == null)
            authManager = new AuthManager();

        SdkState.state = 2;
        SdkState.update();        

        // Both branches reply with what=2. Only success overwrites the status code with 1202; on
        // failure the code left behind by checkAuth is reported.
        if (AuthChecker.checkAuth(authManager)) 
        {

            PurchaseCode.setStatusCode(1202);
            
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode();
            msg.obj = req;
            msg.sendToTarget();

        } 
        else 
        {
            SdkLog.error("TaskThread", "AuthManager checkAuth ret = null.code=" + PurchaseCode.getStatusCode());
            Message msg = callbackHandler.obtainMessage();
            msg.what = 2;
            msg.arg1 = PurchaseCode.getStatusCode(); 
            msg.obj = req;
            msg.sendToTarget();            
        }
    }

    /**
     * 处理订购请求，交给鉴权管理处理
     */
    final void handleOrder(TaskRequest req) {
        SdkLog.debug("TaskThread", " enter order  ");

        // authManager is still null here unless handleAuth ran first. The reply carries the status
        // code as it reads now, and it is handed to AuthDispatcher rather than sent here.
        SdkEnvironment.setEnabled(false);

        Message msg = callbackHandler.obtainMessage();
        msg.what = 2;
        msg.arg1 = PurchaseCode.getStatusCode();
        msg.obj = req;

        AuthDispatcher.dispatchOrder(authManager,msg);

    }


    Handler handler;
    Handler callbackHandler;

    public PurchaseTaskThread(String name) {
        super(name);
    }

    /**
     * Call start() first. HandlerThread.getLooper() waits for the looper of a started thread but
     * returns null for one that never started.
     */
    public Handler getHandler() {
        if (handler == null) {
            init();
        }
        return handler;
    }

    public void setCallbackHandler(Handler cb) {
        callbackHandler = cb;
    }

    /**
     * Each call replaces the handler, so hold on to the one returned by getHandler.
     */
    public void init() {
        // create handler in target thread
        handler = new TaskHandler(this, getLooper());
    }

}
