/*
 * Sends form POST requests through one shared OkHttpClient: post builds a url-encoded body from
 * the map, enqueues the call and wraps the callback in BaseCallBack.
 */
package com.taldatec.okhttp.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 网络请求：表单 POST，结果经 BaseCallBack 交给 CallBack
 */
public class HttpUtils {

    /**
     * Created when the class loads, so every caller shares one client, with one connection pool
     * and one set of timeouts.
     */
    private static final HttpUtils INSTANCE = new HttpUtils();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(Config.READ_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(Config.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Config.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build();

    private HttpUtils() {
    }

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    public void post(Context context, String url, Map<String, String> map, CallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // FormBody refuses null; a missing value is sent empty.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        // enqueue returns at once and runs the call on OkHttp's own threads; context may be null,
        // as MoLUtils passes it.
        client.newCall(request).enqueue(new BaseCallBack(context, callBack));
    }
}
