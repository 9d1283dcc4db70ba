package mobi.zendanix.sdk.server;

public interface ServerCallback {
    /**
     * The parsed answer, or null when the server could not be reached or answered badly.
     */
    void onResonse(Object response);
}
