package mm.sms.purchasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import mm.sms.purchasesdk.check.AuthChecker;
import mm.sms.purchasesdk.util.SdkEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTaskThreadTest {
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
    private PurchaseTaskThread worker;
    private HandlerThread caller;

    @Before
    public void start() {
        SdkEnvironment.init(RuntimeEnvironment.getApplication(), "300000000001", "0000000000");
        worker = new PurchaseTaskThread("purchase");
        worker.start();
        caller = new HandlerThread("caller");
        caller.start();
        worker.setCallbackHandler(new Handler(caller.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
    }

    @After
    public void stop() {
        AuthChecker.setPaid(false);
        worker.quit();
        caller.quit();
    }

    private Message request(int what) throws InterruptedException {
        TaskRequest request = new TaskRequest();
        worker.getHandler().obtainMessage(what, request).sendToTarget();
        Message reply = replies.poll(5, TimeUnit.SECONDS);
        assertSame(request, reply.obj);
        return reply;
    }

    @Test
    public void initAnswers1000() throws Exception {
        Message reply = request(TaskHandler.INIT);
        assertEquals(0, reply.what);
        assertEquals(1000, reply.arg1);
    }

    @Test
    public void authAnswersTheFailureUnlessPaid() throws Exception {
        Message reply = request(TaskHandler.AUTH);
        assertEquals(2, reply.what);
        assertEquals(AuthChecker.AUTH_FAILED, reply.arg1);

        AuthChecker.setPaid(true);
        reply = request(TaskHandler.AUTH);
        assertEquals(2, reply.what);
        assertEquals(1202, reply.arg1);
    }

    @Test
    public void orderAnswersThroughTheDispatcher() throws Exception {
        Message reply = request(TaskHandler.ORDER);
        assertEquals(2, reply.what);
        assertEquals(AuthChecker.AUTH_FAILED, reply.arg1);
    }
}
