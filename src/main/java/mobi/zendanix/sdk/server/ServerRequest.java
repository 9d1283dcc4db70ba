package mobi.zendanix.sdk.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the server: the path under its URL, the posted parameters, and the class that the
 * answer is parsed into.
 */
public class ServerRequest {
    private String path;
    private Class<?> responseClass;
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public ServerRequest(String path, Class<?> responseClass) {
        this.path = path;
        this.responseClass = responseClass;
    }

    public ServerRequest put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public String getPath() {
        return path;
    }

    public Class<?> getResponseClass() {
        return responseClass;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
