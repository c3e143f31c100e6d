/*
 * Runs each request on a new thread with HttpURLConnection and returns the result through a
 * main-looper Handler, so callers may touch views in the callback. The path is appended to
 * base_url with no separator added, so base_url must end where a path should start. Every failure
 * is folded into a null response.
 */
package com.zenvetra.taskpay.paidtasks.earnmoney.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenvetra.taskpay.paidtasks.earnmoney.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends one request to the server (R.string.base_url) off the main thread. */
public class ApiClient {

    public interface Callback {
        /** Runs on the main thread with the response body, or null when the call failed. */
        void onResponse(String response);
    }

    /** A GET when body is null, else a POST of body as JSON. */
    public static void call(Context context, String path, JsonObject body, Callback callback) {
        String url = context.getString(R.string.base_url) + path;
        // Made on the calling thread but bound to the main looper, so the result lands there
        // whichever thread makes the call.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Each timeout is 10 seconds; a timeout raises an IOException and ends as a null
                // response.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Only status 200 yields a body; any other status, 201 or 404 alike, leaves
                // response null without reading the error stream.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    response = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A copy, because the lambda below may only capture a variable that is not reassigned.
            String result = response;
            mainHandler.post(() -> callback.onResponse(result));
        }).start();
    }
}
