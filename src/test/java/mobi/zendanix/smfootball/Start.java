package mobi.zendanix.smfootball;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import mobi.zendanix.sdk.billing.BillingSDK;
import sdkserver.SdkServer;

/**
 * The start: Smfootball under Robolectric, its host here. Arguments: imsi=&lt;the SIM's IMSI&gt;
 * (none: no SIM), then the commands that the game's native code hands to Smfootball.sendString.
 * The SDK server stand-in starts first; each toast shown is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // Joined with spaces and split again in run(), so a command can't contain a space.
        System.setProperty("start.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, so scripts can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String imsi = null;
        List<String> commands = new ArrayList<String>();
        // An empty property splits to one empty string, which is skipped, and commands stays
        // empty.
        for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
            if (arg.startsWith("imsi=")) {
                // If imsi= is given more than once, the last one wins. A bare imsi= gives an empty
                // string, not null.
                imsi = arg.substring("imsi=".length());
            } else if (!arg.isEmpty()) {
                commands.add(arg);
            }
        }
        SdkServer server = Host.startServer();
        try {
            Host host = new Host(imsi);
            BillingSDK sdk = BillingSDK.getInstance(host.app);
            // The server's init answer replaces the default service info: wait for it first.
            Host.await(() -> !sdk.getCustomeServiceInfo().startsWith("客服电话：000-00000000"));
            System.out.println("started: IMSI " + imsi + ", " + sdk.getCustomeServiceInfo());
            for (String command : commands) {
                for (String toast : host.send(command)) {
                    System.out.println(command + " -> toast: " + toast);
                }
            }
        } finally {
            server.stop();
        }
    }
}
