/*
 * Stand-in for the SDK's server, which can't be had here: a small HTTP server on loopback. It
 * answers each request path (init, codes/<PaymentMethod>) with the JSON text that answers.properties
 * gives for it, records the payment reports posted to "payment", and answers 404 to anything else.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer implements HttpHandler {
    private final HttpServer server;
    private final Properties answers = new Properties();
    /** The form-encoded bodies of the payment reports, in the order they came. */
    public final List<String> payments = new CopyOnWriteArrayList<>();

    /** Listens on loopback at the port of the server URL that the app's setting gives. */
    public SdkServer(String serverUrl) throws IOException {
        try (InputStream in = SdkServer.class.getResourceAsStream("answers.properties")) {
            answers.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(serverUrl).getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        if (path.equals("payment")) {
            payments.add(body.toString(StandardCharsets.UTF_8));
        }
        String answer = answers.getProperty(path);
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
