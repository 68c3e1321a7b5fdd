// Stand-in plumbing for the Cast stand-ins: one HTTP call to the stand-in Chromecast, made on its
// own thread, whose result reaches the callback on the main thread.
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

final class DeviceCall<R> extends PendingResult<R> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private R result;
    private boolean done;
    private ResultCallback<R> callback;

    DeviceCall(final Callable<R> call) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                R value = null;
                try {
                    // A Callable that throws leaves the result null for the callback, whereas Play
                    // services always deliver a result whose status tells of the failure.
                    value = call.call();
                } catch (Exception e) {
                    // no result
                }
                synchronized (DeviceCall.this) {
                    result = value;
                    done = true;
                    deliver();
                }
            }
        }).start();
    }

    @Override
    public synchronized void setResultCallback(ResultCallback<R> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (!done || callback == null) return;
        final ResultCallback<R> target = callback;
        final R value = result;
        callback = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(value);
            }
        });
    }

    /**
     * Sends a request with an optional JSON body and returns the answer's body.
     */
    static String send(String method, String url, String jsonBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (jsonBody != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();
        }
        if (connection.getResponseCode() >= 300) throw new IOException("HTTP " + connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) body.write(buffer, 0, n);
        in.close();
        return body.toString("UTF-8");
    }
}
