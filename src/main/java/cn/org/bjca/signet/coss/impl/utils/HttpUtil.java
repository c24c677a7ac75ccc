/*
 * Posts a request object as JSON to the configured server URL plus a path on a new thread and
 * parses the reply into the requested class. It then posts exactly one of onSuccess or onError to
 * the main thread. Connection failures, non-200 statuses and parse exceptions all become one error
 * code carrying the message. A reply that parses to null gets a separate format error code. A
 * separate helper reports whether the active network is connected.
 */
package cn.org.bjca.signet.coss.impl.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase;
import cn.org.bjca.signet.coss.impl.callback.NetworkCallback;
import cn.org.bjca.signet.coss.impl.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * JSON over HTTP to the COSS server: POST servURL + path on a background thread, the answer on the
 * main thread.
 */
public class HttpUtil {

    /**
     * Bound to the main looper, so callbacks can touch views whatever thread called request.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void checkNetworkAvailable(Activity activity, NetworkCallback callback) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        callback.onChecked(info != null && info.isConnected());
    }

    public static <T> void request(Context context, final String path, final CossRequestBase request,
                                   final Class<T> clazz, final ResponseCallback<T> callback) {
        // The URL and body are built on the caller's thread before the worker starts, and the path
        // is appended exactly as given.
        final String url = CossApiCore.getInstance().getServURL() + path;
        final String body = JsonUtils.toJson(request);
        new Thread(new Runnable() {
            @Override
            public void run() {
                T response = null;
                String code = null, error = null;
                try {
                    response = JsonUtils.fromJson(post(url, body), clazz);
                    // A null parse result is reported as a format error rather than as success
                    // with null.
                    if (response == null) {
                        code = "0x12200000";
                        error = "服务器返回数据格式错误";
                    }
                } catch (Exception e) {
                    code = "0x14000001";
                    error = "网络请求失败：" + e.getMessage();
                }
                // These are copied into final locals because the anonymous Runnable can only
                // capture effectively final values.
                final T result = response;
                final String errCode = code, errMsg = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(errCode, errMsg);
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The limits are 15 s to connect and 30 s per read; a timeout throws and becomes the
        // network-failure error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // Any status other than 200, including other 2xx codes, throws and so ends in the
        // network-failure branch.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("HTTP " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at end of stream. The whole body is buffered before
        // decoding as UTF-8, so a multi-byte character split across reads still decodes intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            text.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return text.toString("UTF-8");
    }
}
