package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.json.JSONField;

/**
 * Fields that every server answer carries.
 */
public class ServerResponse {
    public static final int STATUS_OK = 200;

    @JSONField("status")
    private int status;

    @JSONField("message")
    private String message;

    public static boolean isOK(ServerResponse response) {
        return response != null && response.status == STATUS_OK;
    }
}
