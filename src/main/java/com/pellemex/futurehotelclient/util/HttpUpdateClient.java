/*
 * Implements the update library's HttpManager on one shared OkHttpClient. asyncGet puts the
 * parameters in the query string and asyncPost sends them as a form body; both hand the request to
 * enqueue, which reads the response off the main thread and reports the outcome on it. download
 * streams the body into path/fileName and reports the File, or an error text, on the main thread
 * through runOnMain.
 */
package com.pellemex.futurehotelclient.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update manager's HTTP client, on OkHttp. Every callback runs on the main thread.
 */
public class HttpUpdateClient implements HttpManager {
    /**
     * A single client shares its connection pool and dispatcher threads across every call here.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url; parameters are appended
        // encoded, so a url ending in /check with {v=2} becomes /check?v=2.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).build(), callBack);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        // Form-encoded body, keys and values encoded by FormBody.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    private void enqueue(Request request, final Callback callBack) {
        // OkHttp runs these callbacks on its own threads, which is why every result is reposted
        // with runOnMain.
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        // String.valueOf turns a null exception message into "null", so onError
                        // always gets a string.
                        callBack.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status, code and body are read here, off the main thread, because string() does
                // I/O and the response is closed right after.
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                final String body = response.body().string();
                response.close();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(body);
                        } else {
                            // A non-2xx reply becomes an error; a 404 with body "x" reaches
                            // onError as "HTTP 404: x".
                            callBack.onError("HTTP " + code + ": " + body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the file as path/fileName.
     */
    @Override
    public void download(String url, final String path, final String fileName, final FileCallback callback) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Non-success codes report only "HTTP " plus the code, for example "HTTP 500", and
                // close the response without reading it.
                if (!response.isSuccessful()) {
                    fail(callback, "HTTP " + response.code());
                    response.close();
                    return;
                }
                File dir = new File(path);
                // The result of mkdirs is not checked; if the folder cannot exist, opening the
                // FileOutputStream fails and lands in the catch below.
                dir.mkdirs();
                final File file = new File(dir, fileName);
                // FileOutputStream truncates an existing file of the same name, and
                // try-with-resources closes both streams before success is reported.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    fail(callback, String.valueOf(e.getMessage()));
                    // Returning keeps onResponse from also firing after an error; the finally
                    // block still closes the response.
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the streams closed, so the file is complete when the callback
                // sees it.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(file);
                    }
                });
            }
        });
    }

    private static void fail(final FileCallback callback, final String error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Posting to the main looper's Handler makes every callback run on the UI thread,
        // whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
