// Stand-in for the okhttputils library (not served by any registry): sends requests with OkHttp and
// hands the body (parsed with gson when the handle names a class), the downloaded file or the failure
// to the listener on the main thread. OkHttp honours the http.proxyHost/http.proxyPort settings.
package com.newera.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.newera.okhttputils.listener.DisposeDataHandle;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public class CommonOkHttpClient {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Call post(Request request, final DisposeDataHandle handle) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handle, new OkHttpException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        fail(handle, new OkHttpException(text));
                        return;
                    }
                    Object result = text;
                    if (handle.mClass != null) {
                        try {
                            result = new Gson().fromJson(text, handle.mClass);
                        } catch (RuntimeException e) {
                            fail(handle, new OkHttpException(e.toString()));
                            return;
                        }
                    }
                    succeed(handle, result);
                }
            }
        });
        return call;
    }

    public static Call downloadFile(Request request, final DisposeDataHandle handle) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handle, new OkHttpException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(handle, new OkHttpException(response.message()));
                        return;
                    }
                    File file = new File(handle.mSource);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    try (BufferedSink out = Okio.buffer(Okio.sink(file))) {
                        out.writeAll(body.source());
                    } catch (IOException e) {
                        fail(handle, new OkHttpException(e.toString()));
                        return;
                    }
                    succeed(handle, file);
                }
            }
        });
        return call;
    }

    private static void succeed(final DisposeDataHandle handle, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handle.mListener.onSuccess(result);
            }
        });
    }

    private static void fail(final DisposeDataHandle handle, final Object reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handle.mListener.onFailure(reason);
            }
        });
    }
}
