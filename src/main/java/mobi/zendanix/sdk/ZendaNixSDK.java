package mobi.zendanix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

/**
 * SDK核心: device, assets, network, server requests and storage. One per process.
 */
public class ZendaNixSDK {
    private static ZendaNixSDK instance;

    private Context context;
    private DeviceInfo deviceInfo;
    private Storage storage;
    // The server's base URL, from the manifest meta-data "zendanix.server_url".
    private String serverUrl;

    private ZendaNixSDK(Context context) {
        this.context = context.getApplicationContext();
        this.deviceInfo = new DeviceInfo(this.context);
        this.storage = new Storage(this.context.getSharedPreferences("zendanix", Context.MODE_PRIVATE));
        try {
            serverUrl = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("zendanix.server_url");
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static synchronized ZendaNixSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZendaNixSDK(context);
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public Storage getStorage() {
        return storage;
    }

    public boolean isAssetExists(String name) {
        try {
            context.getAssets().open(name).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The asset's text, or null when it can't be read.
     */
    public String getAsset(String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }

    public boolean isNetworkAvaliable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the request's parameters to the server and hands the parsed answer, or null when
     * there is none, to the callback on the looper of the calling thread.
     */
    public void makeRequest(final ServerRequest request, final ServerCallback callback) {
        new ThreadedTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    return JSONParser.parse(request.getResponseClass(), post(request));
                } catch (Exception e) {
                    Logger.e(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object response) {
                if (callback != null) {
                    callback.onResonse(response);
                }
            }
        }.execute();
    }

    private String post(ServerRequest request) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + request.getPath()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Key-value storage kept across sessions.
     */
    public static class Storage {
        private SharedPreferences preferences;

        Storage(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }

        /**
         * Null when the key was never stored.
         */
        public String getString(String key) {
            return preferences.getString(key, null);
        }
    }
}
