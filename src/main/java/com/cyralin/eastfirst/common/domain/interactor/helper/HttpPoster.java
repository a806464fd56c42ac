/*
 * Sends a form POST and forgets it: each call starts its own thread, and the caller gets no
 * result, only log lines.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.net.Uri;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpPoster {

    /**
     * Posts the map form-encoded on a background thread; the answer is logged.
     */
    public static void post(final String url, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder body = new StringBuilder();
                // Each key and value is percent-encoded with Uri.encode, and pairs are joined by
                // '&' in the map's iteration order; for example, {a: "x y", b: "1"} gives
                // a=x%20y&b=1.
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue()));
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode sends the request and waits for the status; the response
                    // body is never read.
                    Log.i("HttpPoster", url + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    // Any failure, a malformed URL included, is only logged; nothing is retried.
                    Log.w("HttpPoster", url, e);
                }
            }
        }).start();
    }
}
