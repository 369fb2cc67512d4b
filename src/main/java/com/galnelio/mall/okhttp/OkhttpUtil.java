/*
 * Sends HTTP requests asynchronously through a single client. The shorter overloads fill in nulls
 * and call the full okHttpGet or okHttpPost, which build the URL or form and hand off to enqueue.
 * enqueue adds the headers and turns OkHttp's outcome into CallBackUtil.onSuccess or onError. A
 * download is a plain GET whose CallBackFile writes the body to disk.
 */
package com.galnelio.mall.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous HTTP calls on one shared client. GET parameters go into the query string, POST
 * parameters into a form body; headers and the callback may be null. A non-2xx answer is a failure.
 */
public class OkhttpUtil {
    /**
     * A single client, so all calls share its dispatcher and connections; cancelAllCallBack
     * depends on that.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void okHttpGet(String url, CallBackUtil<?> callBack) {
        okHttpGet(url, null, null, callBack);
    }

    public static void okHttpGet(String url, Map<String, String> paramsMap, CallBackUtil<?> callBack) {
        okHttpGet(url, paramsMap, null, callBack);
    }

    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap,
                                 CallBackUtil<?> callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, on the caller's thread
        // and before anything is queued.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Values are percent-encoded, so the keyword "a b" is sent as a%20b.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(urlBuilder.build()), headerMap, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil<?> callBack) {
        okHttpPost(url, paramsMap, null, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, Map<String, String> headerMap,
                                  CallBackUtil<?> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(url).post(form.build()), headerMap, callBack);
    }

    public static void okHttpDownloadFile(String url, CallBackUtil.CallBackFile callBack) {
        // Takes no parameters or headers; progress reporting comes from CallBackFile.
        okHttpGet(url, null, null, callBack);
    }

    /** Cancels every queued and running call. */
    public static void cancelAllCallBack() {
        // Cancelled calls still end in OkHttp's onFailure, so their callbacks get onFailure on the
        // main thread.
        client.dispatcher().cancelAll();
    }

    private static void enqueue(Request.Builder builder, Map<String, String> headerMap, final CallBackUtil<?> callBack) {
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                // addHeader appends, so a name that appears twice is sent twice instead of
                // replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed when this block ends. This is safe only because onSuccess
                // parses the body synchronously before returning.
                try (Response r = response) {
                    // With no callback the response is still closed by the try block.
                    if (callBack == null) {
                        return;
                    }
                    if (r.isSuccessful()) {
                        callBack.onSuccess(call, r);
                    } else {
                        // Example message for a missing page: "HTTP 404 Not Found".
                        callBack.onError(call, new IOException("HTTP " + r.code() + " " + r.message()));
                    }
                }
            }
        });
    }
}
