/*
 * Posts a JSON object built from the params map to a path under BASE_URL and reads the JSON reply
 * into an ApiResponse. The blocking post returns a response in every case: connection errors, HTTP
 * errors and parse failures are logged and leave status at -1 with null data. The callback variant
 * runs that same post on a new thread named after the path.
 */
package com.zenvoza.usdk.net;

import com.zenvoza.usdk.util.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 服务器接口：请求与应答都是 JSON，应答 {status, primaryData, secondaryData, extraData}
 */
public class ApiClient {
    private static final String BASE_URL = "https://api.zenvoza.example/";

    public static class ApiResponse {
        /** 0 成功，-1 网络错误，其余为服务器拒绝 */
        public int status = -1;
        public String primaryData;
        public String secondaryData;
        public String extraData;

        public boolean isSuccess() {
            return status == 0;
        }
    }

    public interface Callback {
        void onResponse(ApiResponse response);
    }

    /**
     * 同步请求，只能在工作线程调用
     */
    public static ApiResponse post(String path, Map<String, ?> params) {
        ApiResponse response = new ApiResponse();
        try {
            // Each call opens its own connection. An HTTP error status makes getInputStream throw,
            // which lands in the catch and leaves status at -1.
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // A reply without "status" also gives -1, and any missing data field stays null.
            JSONObject json = new JSONObject(body.toString(StandardCharsets.UTF_8.name()));
            response.status = json.optInt("status", -1);
            response.primaryData = json.optString("primaryData", null);
            response.secondaryData = json.optString("secondaryData", null);
            response.extraData = json.optString("extraData", null);
        } catch (Exception e) {
            DebugLog.log("--request " + path + " failed: " + e);
        }
        return response;
    }

    /**
     * 异步请求，在新线程里请求并回调
     */
    public static void post(final String path, final Map<String, ?> params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback runs on this worker thread, so callers must switch to the UI thread
                // before touching views.
                callback.onResponse(post(path, params));
            }
        }, "ZenvoZa:" + path).start();
    }
}
