/*
 * Wraps one shared OkHttpClient. Each get or post method turns its map into query parameters, a
 * form body or a JSON body, and passes the request builder to send, which applies the headers and
 * enqueues the call. Results come back asynchronously on OkHttp's threads through a CallBackUtil:
 * a transport failure reaches onFailure, and any HTTP reply, whatever its status code, reaches
 * onResponse.
 */
package com.vellenia.tank.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET with query parameters, POST of a form or of JSON, each with optional headers.
 */
public class OkhttpUtil {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Shared, so every request reuses the same connection pool and dispatcher threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void okHttpGet(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, synchronously, before
        // any callback runs.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : paramsMap.entrySet()) {
            // addQueryParameter percent-encodes each key and value.
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(urlBuilder.build()).get(), headerMap, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, CallBackUtil callBack) {
        // Passes null headers, which send skips.
        okHttpPost(url, paramsMap, null, callBack);
    }

    public static void okHttpPost(String url, Map<String, String> paramsMap, Map<String, String> headerMap, CallBackUtil callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : paramsMap.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(form.build()), headerMap, callBack);
    }

    public static void okHttpPostJson(String url, String jsonStr, Map<String, String> headerMap, CallBackUtil callBack) {
        send(new Request.Builder().url(url).post(RequestBody.create(jsonStr, JSON)), headerMap, callBack);
    }

    private static void send(Request.Builder request, Map<String, String> headerMap, CallBackUtil callBack) {
        if (headerMap != null) {
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                // header replaces any earlier value of the same name, so each map key is sent
                // once.
                request.header(header.getKey(), header.getValue());
            }
        }
        sClient.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The Response is handed over unclosed, and the callback owns its body.
                callBack.onResponse(response);
            }
        });
    }
}
