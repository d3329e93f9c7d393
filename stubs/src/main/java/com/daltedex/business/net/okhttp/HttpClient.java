// Stand-in for the maker's base SDK HTTP client (bbase.http()): a real GET with OkHttp against the base URL
// set by setBaseUrl(String), or else by the system property "bbase.http.baseUrl". The code names no server,
// so with neither set every request fails.
package com.daltedex.business.net.okhttp;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClient {
    public static final String BASE_URL_PROPERTY = "bbase.http.baseUrl";
    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient mClient = new OkHttpClient();
    private volatile String mBaseUrl;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** Points requests at a server, e.g. "http://127.0.0.1:8080/"; null goes back to the system property. */
    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** The base URL in use, or null when none is set or it is not an http(s) URL. */
    public HttpUrl getBaseUrl() {
        String base = mBaseUrl != null ? mBaseUrl : System.getProperty(BASE_URL_PROPERTY);
        return base == null ? null : HttpUrl.parse(base);
    }

    /** GETs path (relative to the base URL) with params as query parameters; the result reaches the callback on a background thread. */
    public <T> void get(String path, Map<String, Object> params, final HttpClientCallback<T> callback) {
        HttpUrl base = getBaseUrl();
        HttpUrl url = base == null ? null : base.resolve(path);
        if (url == null) {
            mClient.dispatcher().executorService().execute(
                    () -> callback.onError(new IOException("no base URL set for " + path)));
            return;
        }
        HttpUrl.Builder builder = url.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    callback.onError(e);
                    return;
                }
                callback.onResponse(response.code(), body);
            }
        });
    }
}
