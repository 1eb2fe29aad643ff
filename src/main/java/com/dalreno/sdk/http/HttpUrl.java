/*
 * Posts a byte body to a URL on a new thread and delivers either the reply text or the error text
 * to a callback on the main thread. The Handler is bound to the main looper before the worker
 * starts, and each Post ends in exactly one call of onSuccess or onFailure.
 */
package com.dalreno.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrl {

    /**
     * 在子线程提交，在主线程回调
     */
    public static void Post(final String url, final HttpCallBackInterface callBack, final byte[] entity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(entity);
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        // read returns -1 at end of stream, which ends the loop; each chunk is
                        // appended in order.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    result = body.toString("UTF-8");
                } catch (Exception e) {
                    // Any failure becomes the error text: a connect or read timeout after 10
                    // seconds, or an HTTP error status, which getInputStream throws as an
                    // IOException. A non-null error is what selects onFailure.
                    error = e.toString();
                }
                // Copied into final locals so the anonymous Runnable can capture them.
                final String success = result;
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply body still counts as success with an empty string; only
                        // the error text decides the branch.
                        if (failure == null) {
                            callBack.onSuccess(success);
                        } else {
                            callBack.onFailure(failure);
                        }
                    }
                });
            }
        }, "dalreno:http").start();
    }
}
